package net.solnomex.beasts_and_bounties.feature.bestiary;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.solnomex.beasts_and_bounties.core.Network;
import net.solnomex.beasts_and_bounties.core.PlayerData;
import net.solnomex.beasts_and_bounties.core.PlayerDataEvents;

/**
 * What a player has killed, and therefore what they have earned.
 */
public final class BestiaryProgress {

    /** Sparse: entries with no progress are not stored. */
    private static final Codec<Map<ResourceLocation, Progress>> PROGRESS_CODEC =
                   Codec.unboundedMap(ResourceLocation.f_135803_, Progress.CODEC)
                        .xmap(HashMap::new, Function.identity());

    /**
     * Registered once, when the class loads, under the key "progress".
     */
    private static final PlayerData<Map<ResourceLocation, Progress>> PROGRESS =
            PlayerDataEvents.register(new PlayerData<>("progress", PROGRESS_CODEC));

    private BestiaryProgress() {
    }

    /** The live map, cached per player. */
    public static Map<ResourceLocation, Progress> all(Player player) {
        // Every call returns the same mutable map, so changes made through it are only saved by
        // persist().
        return PROGRESS.getOrCache(player, HashMap::new);
    }

    public static Progress of(Player player, ResourceLocation entityId) {
        return all(player).getOrDefault(entityId, Progress.NONE);
    }

    public static Progress of(Player player, EntityType<?> entityType) {
        return of(player, EntityType.m_20613_(entityType));
    }

    /**
     * Every bonus currently earned against this entity.
     */
    public static Bonuses bonuses(Player player, EntityType<?> entityType) {
        BestiaryEntry entry = BestiaryEntries.get(entityType);
        return entry == null ? Bonuses.NONE : entry.bonuses(of(player, entityType));
    }

    public static Bonuses bonuses(Player player, ResourceLocation entityId) {
        BestiaryEntry entry = BestiaryEntries.get(entityId);
        return entry == null ? Bonuses.NONE : entry.bonuses(of(player, entityId));
    }

    /**
     * Record kills, saturating at the int range.
     */
    public static void addKills(ServerPlayer player, ResourceLocation entityId, BestiaryEntry entry, int amount) {
        // A negative amount subtracts. The total is clamped to 0..Integer.MAX_VALUE: 5 + -8 gives
        // 0, and MAX_VALUE + 1 stays MAX_VALUE.
        Progress progress = of(player, entityId);
        set(player, entityId, entry, progress.withKills(saturatingAdd(progress.kills(), amount)));
    }

    public static void addBounties(ServerPlayer player, ResourceLocation entityId, BestiaryEntry entry, int amount) {
        Progress progress = of(player, entityId);
        set(player, entityId, entry, progress.withBounties(saturatingAdd(progress.bounties(), amount)));
    }

    /**
     * Store new progress, then account for what changed: tell the client,
     * reapply attributes if a milestone was gained or lost, and award
     * advancements.
     */
    public static void set(ServerPlayer player, ResourceLocation entityId, BestiaryEntry entry, Progress progress) {
        // Must be read before the map changes; the milestone and advancement checks compare
        // against it.
        Progress previous = of(player, entityId);
        Map<ResourceLocation, Progress> all = all(player);
        // Keeps the map sparse: zero progress is removed, not stored.
        if (progress.equals(Progress.NONE)) {
            all.remove(entityId);
        } else {
            all.put(entityId, progress);
        }
        persist(player);

        // Sent even for NONE, so the client also clears the entry.
        Network.sendIfConnected(player, new BestiaryPayloads.ProgressUpdate(entityId, progress));

        // Reapply attributes only when the reached milestone changed.
        if (entry.milestoneReached(previous) != entry.milestoneReached(progress)) {
            BestiaryAttributes.reapply(player);
        }

        // Runs last, after the new progress is stored and attributes are reapplied.
        BestiaryAdvancements.awardFor(player, entry, previous, progress);
    }

    /** Erase a player's bestiary. Their advancements are left alone. */
    public static void resetAll(ServerPlayer player) {
        all(player).clear();
        persist(player);
        // An empty AllProgress replaces the client's whole map.
        Network.sendIfConnected(player, new BestiaryPayloads.AllProgress(Map.of()));
        // Always reapplied, since any number of milestones may have been lost.
        BestiaryAttributes.reapply(player);
    }

    /** Save after changing the map returned by {@link #all}. */
    public static void persist(Player player) {
        Map<ResourceLocation, Progress> all = all(player);
        // An empty bestiary removes the stored data rather than saving an empty map.
        if (all.isEmpty()) {
            PROGRESS.remove(player);
        } else {
            PROGRESS.set(player, all);
        }
    }

    private static int saturatingAdd(int current, int amount) {
        // The sum is done in long so it can't wrap before clamping.
        return (int) Math.max(0L, Math.min(Integer.MAX_VALUE, (long) current + amount));
    }

}
