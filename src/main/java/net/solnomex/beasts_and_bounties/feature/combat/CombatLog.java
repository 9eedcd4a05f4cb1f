package net.solnomex.beasts_and_bounties.feature.combat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;

import org.jetbrains.annotations.Nullable;

/**
 * A creature's persisted combat log: the distinct players recently credited with damaging it, the
 * total incoming damage taken, and how recently each engaged. It lives in the entity's {@code
 * ForgeData} so it survives unload and is saved with the creature.
 */
public final class CombatLog {
    /** Maximum gap (ticks) within which sourceless damage is still credited to the last direct
     * attacker. */
    private static final long INDIRECT_ATTRIBUTION_TICKS = 5 * 20;

    /** The log's on-disk shape: damage total, then the optional last direct attacker and tick, then
     * the per-contributor map. */
    public static final Codec<CombatLog> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.FLOAT.fieldOf("total_damage_taken").forGetter(log -> log.totalDamageTaken),
            UUIDUtil.f_260719_.optionalFieldOf("last_direct_contributor").forGetter(log -> Optional.ofNullable(log.lastDirectContributor)),
            Codec.LONG.optionalFieldOf("last_direct_tick", 0L).forGetter(log -> log.lastDirectTick),
            Codec.unboundedMap(UUIDUtil.f_260719_, Codec.LONG).fieldOf("contributions")
                    .forGetter(log -> log.lastContributionTicks))
            .apply(instance, (totalDamage, lastContributor, lastTick, contributions) ->
                    new CombatLog(totalDamage, lastContributor, lastTick, contributions)));

    /** Each crediting player's most recent contribution (server game time, in ticks). */
    private final Map<UUID, Long> lastContributionTicks;
    /** Sum of all incoming damage this engagement. */
    private float totalDamageTaken;
    /** The last player credited with a direct hit, for attributing sourceless damage. */
    @Nullable private UUID lastDirectContributor;
    /** When {@link #lastDirectContributor} last hit, in game-time ticks. */
    private long lastDirectTick;

    /** Starts a fresh, empty log. */
    CombatLog() {
        // Map.of is immutable, but the constructor copies it into a HashMap, so a fresh log can
        // still be merged into.
        this(0F, Optional.empty(), 0L, Map.of());
    }

    private CombatLog(float totalDamageTaken, Optional<UUID> lastDirectContributor, long lastDirectTick,
            Map<UUID, Long> lastContributionTicks) {
        this.totalDamageTaken = totalDamageTaken;
        this.lastDirectContributor = lastDirectContributor.orElse(null);
        this.lastDirectTick = lastDirectTick;
        // Copied so that maps decoded by the codec, which may be immutable, can take later merges.
        this.lastContributionTicks = new HashMap<>(lastContributionTicks);
    }

    /** The players credited at or after {@code earliestTick}. */
    Set<UUID> contributorsSince(long earliestTick) {
        var recent = new HashSet<UUID>();
        this.lastContributionTicks.forEach((playerId, tick) -> {
            // The bound is inclusive: a credit at exactly earliestTick counts.
            if (tick >= earliestTick) {
                recent.add(playerId);
            }
        });
        return recent;
    }

    /** Whether the log holds nothing — no damage and no credited contributors. */
    boolean isEmpty() {
        // Effects credit players without adding damage, so a log with zero damage but contributors
        // is not empty. Non-player damage adds damage but no contributors, which also keeps it
        // non-empty.
        return this.totalDamageTaken <= 0 && this.lastContributionTicks.isEmpty();
    }

    /** Whether the log holds damage, not only effect credit. */
    boolean holdsDamage() {
        return this.totalDamageTaken > 0;
    }

    /** Empties the log for a fresh engagement. */
    void clear() {
        this.lastContributionTicks.clear();
        this.totalDamageTaken = 0F;
        this.lastDirectContributor = null;
        this.lastDirectTick = 0L;
    }

    /** Credits a player with a direct hit, making them the attribution target for sourceless
     * damage too. */
    void recordDirectDamage(UUID playerId, float dealt, long gameTick) {
        this.totalDamageTaken += dealt;
        this.lastDirectContributor = playerId;
        this.lastDirectTick = gameTick;
        // Keeping the max means an out-of-order older tick never moves a player's last
        // contribution backwards.
        this.lastContributionTicks.merge(playerId, gameTick, Math::max);
    }

    /** Handles damage with no source entity (fall, fire, suffocation, ...): credited to the last
     * direct attacker if they hit within the indirect window. */
    void recordSourcelessDamage(float dealt, long gameTick) {
        this.totalDamageTaken += dealt;
        // The window is inclusive and measured from the last direct hit. With a hit at tick 1000,
        // sourceless damage is credited up to tick 1100 (5 * 20). lastDirectTick is not refreshed
        // here, so a chain of burn ticks cannot stretch the window.
        if (this.lastDirectContributor != null && gameTick - this.lastDirectTick <= INDIRECT_ATTRIBUTION_TICKS) {
            this.lastContributionTicks.merge(this.lastDirectContributor, gameTick, Math::max);
        }
    }

    /** Counts damage from a non-player attacker without crediting anyone. */
    void recordNonPlayerDamage(float dealt) {
        // This raises the total but credits no one, so it only affects isEmpty.
        this.totalDamageTaken += dealt;
    }

    /** Credits a player for applying a harmful effect to this creature. */
    void recordEffect(UUID playerId, long gameTick) {
        this.lastContributionTicks.merge(playerId, gameTick, Math::max);
    }
}
