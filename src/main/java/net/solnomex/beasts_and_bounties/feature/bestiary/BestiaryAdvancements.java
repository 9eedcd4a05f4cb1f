/*
 * Grants the mod's three bestiary advancements after a progress change. Any new milestone grants
 * the first. Reaching an entry's last milestone also grants the entry one. If every tracked entry
 * is then complete, the bestiary one follows. Granting looks up the advancement by id and passes
 * the holder with each key of its map to the player's m_135988_.
 */
package net.solnomex.beasts_and_bounties.feature.bestiary;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.solnomex.beasts_and_bounties.BeastsAndBountiesMod;

/**
 * Awards the bestiary advancements, each only when its condition is newly met by a milestone.
 */
final class BestiaryAdvancements {

    private static final ResourceLocation FIRST_ENTRY = BeastsAndBountiesMod.id("root");
    private static final ResourceLocation ENTRY_COMPLETE = BeastsAndBountiesMod.id("entry_complete");
    private static final ResourceLocation BESTIARY_COMPLETE = BeastsAndBountiesMod.id("bestiary_complete");

    static void awardFor(ServerPlayer player, BestiaryEntry entry, Progress before, Progress after) {
        int reachedBefore = entry.milestoneReached(before);
        int reachedAfter = entry.milestoneReached(after);
        // Stops unless the milestone index went up. Lowered or unchanged progress, such as a
        // reset, grants nothing.
        if (reachedAfter <= reachedBefore) return;

        award(player, FIRST_ENTRY);

        // The last index is size − 1; with 4 milestones, only reaching index 3 counts as
        // completing the entry.
        boolean completedEntry = reachedAfter == entry.milestones().size() - 1;
        if (!completedEntry) return;

        award(player, ENTRY_COMPLETE);
        if (everyEntryComplete(player)) {
            award(player, BESTIARY_COMPLETE);
        }
    }

    static boolean everyEntryComplete(ServerPlayer player) {
        // allMatch on an empty entry map returns true, so with no tracked entries this is
        // vacuously complete.
        return BestiaryEntries.all().entrySet().stream()
            .allMatch(e -> e.getValue().milestoneReached(BestiaryProgress.of(player, e.getKey()))
                == e.getValue().milestones().size() - 1);
    }

    private static void award(ServerPlayer player, ResourceLocation advancement) {
        var holder = player.f_8924_.m_129889_().m_136041_(advancement);
        // An id with no loaded advancement is skipped quietly rather than failing.
        if (holder == null) return;
        holder.m_138325_().keySet().forEach(criterion -> player.m_8960_().m_135988_(holder, criterion));
    }

    private BestiaryAdvancements() {}
}
