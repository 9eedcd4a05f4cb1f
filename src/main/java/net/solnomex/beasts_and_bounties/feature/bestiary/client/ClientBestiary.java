/*
 * Keeps the client's copy of the bestiary entries and this player's progress in static maps.
 * receiveEntries, setProgress and updateProgress fill the maps, and each call refreshes an open
 * bestiary screen afterwards. Lookups fall back to Progress.NONE, and to Bonuses.NONE when an
 * entity has no entry. updateProgress compares the milestone before and after a change and shows a
 * toast only when it rises.
 */
package net.solnomex.beasts_and_bounties.feature.bestiary.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;
import net.solnomex.beasts_and_bounties.feature.bestiary.BestiaryEntry;
import net.solnomex.beasts_and_bounties.feature.bestiary.Bonuses;
import net.solnomex.beasts_and_bounties.feature.bestiary.Progress;

/** Client-side cache of the server's bestiary: entries by entity id plus this player's progress. */
public final class ClientBestiary {
    /**
     * Each batch replaces this map with a new immutable one, so a map already returned by
     * entries() does not change later.
     */
    private static Map<ResourceLocation, BestiaryEntry> entries = Map.of();
    /**
     * A missing key means Progress.NONE. updateProgress removes keys that are set back to NONE so
     * this rule holds.
     */
    private static Map<ResourceLocation, Progress> progress = new HashMap<>();

    private ClientBestiary() {
    }

    public static void receiveEntries(final Map<ResourceLocation, BestiaryEntry> chunk, final boolean first) {
        // When first is true, entries from an earlier transfer are dropped. Later chunks overwrite
        // matching keys: chunk {a, b} followed by chunk {b, c} leaves a, the second b, and c.
        // Map.copyOf throws if any key or value is null.
        final Map<ResourceLocation, BestiaryEntry> merged = first ? new HashMap<>() : new HashMap<>(entries);
        merged.putAll(chunk);
        entries = Map.copyOf(merged);
        BestiaryScreen.refreshIfOpen();
    }

    public static void setProgress(final Map<ResourceLocation, Progress> newProgress) {
        // Copying means later changes to the caller's map do not reach the cache.
        progress = new HashMap<>(newProgress);
        BestiaryScreen.refreshIfOpen();
    }

    public static void updateProgress(final ResourceLocation entityId, final Progress newProgress) {
        // The old value is read before the write so that the milestone comparison sees it.
        final Progress previous = progress(entityId);
        if (newProgress.equals(Progress.NONE)) {
            progress.remove(entityId);
        } else {
            progress.put(entityId, newProgress);
        }
        final BestiaryEntry entry = entries.get(entityId);
        // A milestone rising from 1 to 2 shows a toast. An equal or lower milestone shows none,
        // and so does an entity without an entry.
        if (entry != null && entry.milestoneReached(newProgress) > entry.milestoneReached(previous)) {
            showMilestoneToast(entityId, entry, previous, newProgress);
        }
        BestiaryScreen.refreshIfOpen();
    }

    static Map<ResourceLocation, BestiaryEntry> entries() {
        return entries;
    }

    static Progress progress(final ResourceLocation entityId) {
        return progress.getOrDefault(entityId, Progress.NONE);
    }

    public static Bonuses bonuses(final ResourceLocation entityId) {
        final BestiaryEntry entry = entries.get(entityId);
        return entry == null ? Bonuses.NONE : entry.bonuses(progress(entityId));
    }

    /** Creature name as the player knows it. Plain vanilla name for uncataloged creatures. */
    public static Component creatureName(final ResourceLocation entityId) {
        final BestiaryEntry entry = entries.get(entityId);
        return entry == null
                ? ForgeRegistries.ENTITY_TYPES.getValue(entityId).m_20676_()
                : entry.displayName(entityId, progress(entityId));
    }

    // Name color by classification, but only once the player knows what the creature is.
    static Component displayName(final ResourceLocation entityId, final BestiaryEntry entry, final Progress entityProgress) {
        final Component name = entry.displayName(entityId, entityProgress);
        return entry.knowledge(entityProgress).name()
                ? name.m_6881_().m_130940_(entry.classification().nameColor())
                : name;
    }

    private static void showMilestoneToast(final ResourceLocation entityId, final BestiaryEntry entry, final Progress previous, final Progress current) {
        // The title uses the "updated" key if the creature already counted as discovered before
        // this change, and the "discovered" key otherwise.
        final Component title = Component.m_237115_(entry.isDiscovered(previous)
                ? "toast.beasts_and_bounties.updated"
                : "toast.beasts_and_bounties.discovered");
        // The message uses the name at the new progress, so it already shows what was just
        // learned.
        BestiaryToast.show(title, entry.displayName(entityId, current));
    }
}
