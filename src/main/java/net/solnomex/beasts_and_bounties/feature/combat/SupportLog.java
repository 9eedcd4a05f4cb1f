package net.solnomex.beasts_and_bounties.feature.combat;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;

/**
 * A player's engagement support log: the players who recently cast beneficial effects onto them and
 * when. It lives in the player's {@link net.solnomex.beasts_and_bounties.core.PlayerData} store.
 */
public final class SupportLog {
    /**
     * The decoded map goes straight to the constructor, which copies it into a mutable map.
     */
    public static final Codec<SupportLog> CODEC = Codec.unboundedMap(UUIDUtil.f_260719_, Codec.LONG)
            .xmap(SupportLog::new, log -> log.lastSupportTicks);

    /** Each support player's most recent beneficial effect (server game time, in ticks). */
    private final Map<UUID, Long> lastSupportTicks;

    SupportLog() {
        this(Map.of());
    }

    private SupportLog(Map<UUID, Long> lastSupportTicks) {
        // Copied so that decoded or immutable maps can take later merges.
        this.lastSupportTicks = new HashMap<>(lastSupportTicks);
    }

    /** The players who cast beneficial support at or after {@code earliestTick}. */
    Set<UUID> supportersSince(long earliestTick) {
        var recent = new HashSet<UUID>();
        this.lastSupportTicks.forEach((supporterId, tick) -> {
            // The bound is inclusive: support cast at exactly earliestTick counts.
            if (tick >= earliestTick) {
                recent.add(supporterId);
            }
        });
        return recent;
    }

    /** Returns a copy crediting a player with a beneficial effect. */
    SupportLog withEffect(UUID supporterId, long gameTick) {
        // The receiver is left unchanged; callers must store the returned copy.
        var copy = new SupportLog(this.lastSupportTicks);
        // Keeping the max means an older tick never replaces a supporter's latest one.
        copy.lastSupportTicks.merge(supporterId, gameTick, Math::max);
        return copy;
    }
}
