package net.solnomex.beasts_and_bounties.feature.combat;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.nbt.NbtOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.FakePlayer;
import net.solnomex.beasts_and_bounties.core.PlayerData;
import net.solnomex.beasts_and_bounties.core.PlayerDataEvents;

import org.jetbrains.annotations.Nullable;

/**
 * Public seam over engagement tracking — the contract other features build on, hiding the event
 * capture and persisted log behind this facade.
 *
 * <p><b>Contribution model.</b> Non-player creatures carry a persisted {@link CombatLog}, credited
 * by damage and harmful effects from players or the entities they own, plus a short window for
 * attributing sourceless damage. Players instead carry a {@link SupportLog} of who recently applied
 * beneficial effects to them; those supporters are credited alongside the players they supported.</p>
 */
public final class CombatTracking {
    /** {@code ForgeData} key for a creature's persisted log. */
    private static final String LOG_KEY = "beasts_and_bounties:combat_log";

    /** Per-player log of recent beneficial-effect supporters. */
    private static final PlayerData<SupportLog> SUPPORT = PlayerDataEvents.register(
            new PlayerData<>("combat_support", SupportLog.CODEC));

    private CombatTracking() {
    }

    /**
     * Who participated in the recent exchanges with this creature: every player credited within the
     * last {@code windowTicks} game ticks, plus the players who supported any of them with beneficial
     * effects in that window. Server-only; empty elsewhere.
     */
    public static Set<UUID> participants(LivingEntity victim, long windowTicks) {
        if (!(victim.m_9236_() instanceof ServerLevel level)) {
            return Set.of();
        }

        // For example, at tick 12000 with a 600-tick window, the cutoff is 11400, and credits at
        // exactly 11400 count.
        var earliestTick = level.m_46467_() - windowTicks;
        var damagerIds = logOf(victim).contributorsSince(earliestTick);
        // Supporters are reached only through damagers, so with no damagers there is no one to
        // add.
        if (damagerIds.isEmpty()) {
            return Set.of();
        }

        var participantIds = new HashSet<>(damagerIds);
        var playerList = level.m_7654_().m_6846_();
        for (var damagerId : damagerIds) {
            // An offline damager stays in the result, but their supporters are not looked up.
            var damager = playerList.m_11259_(damagerId);
            if (damager != null) {
                // Support is counted from the same cutoff as damage, so old buffs do not pull in a
                // supporter.
                SUPPORT.get(damager).ifPresent(support -> participantIds.addAll(support.supportersSince(earliestTick)));
            }
        }
        return participantIds;
    }

    /** The player credited for an entity's actions — the entity itself when a real player, otherwise
     * its declared owner when that is a real player; {@code null} for anything else. */
    @Nullable
    public static ServerPlayer attributedPlayer(@Nullable Entity entity) {
        // A FakePlayer is rejected both as the acting entity and, below, as an owner.
        if (entity != null && !(entity instanceof FakePlayer)) {
            if (entity instanceof ServerPlayer player) {
                return player;
            }
            var owner = declaredOwnerOf(entity);
            if (owner instanceof ServerPlayer ownerPlayer && !(owner instanceof FakePlayer)) {
                return ownerPlayer;
            }
        }
        return null;
    }

    /** Books {@code dealt} damage onto the victim's log (see class doc). */
    static void recordDamage(LivingEntity victim, @Nullable Entity attacker, float dealt) {
        if (!(victim.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        var contributor = attributedPlayer(attacker);
        long gameTick = level.m_46467_();
        updateLog(victim, log -> {
            // When the attributed player is the victim itself, the hit falls through to the other
            // branches. With a source present, it is counted as uncredited damage.
            if (contributor != null && contributor != victim) {
                log.recordDirectDamage(contributor.m_20148_(), dealt, gameTick);
            } else if (attacker == null) {
                log.recordSourcelessDamage(dealt, gameTick);
            } else {
                log.recordNonPlayerDamage(dealt);
            }
        });
    }

    /** Credits the player behind an effect: as a supporter of a player target, or as a contributor
     * on a creature's log (see class doc). */
    static void recordEffect(LivingEntity target, @Nullable Entity applier) {
        if (!(target.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        var supporter = attributedPlayer(applier);
        // Self-applied and unattributable effects credit no one.
        if (supporter == null || supporter == target) {
            return;
        }
        long gameTick = level.m_46467_();

        if (target instanceof Player supported) {
            // SupportLog is copy-on-write, so the copy returned by withEffect must be stored back.
            var log = SUPPORT.get(supported).orElseGet(SupportLog::new);
            SUPPORT.set(supported, log.withEffect(supporter.m_20148_(), gameTick));
            return;
        }

        updateLog(target, log -> log.recordEffect(supporter.m_20148_(), gameTick));
    }

    /** Empties the victim's log for a fresh engagement. */
    static void clearLog(LivingEntity entity) {
        // Removing the key is the whole reset; logOf then yields a fresh log.
        entity.getPersistentData().m_128473_(LOG_KEY);
    }

    /** Whether the entity's log holds booked damage, not only effect credit. */
    static boolean holdsDamage(LivingEntity entity) {
        return logOf(entity).holdsDamage();
    }

    /** Whether the entity carries a log already (not whether it holds anything). */
    static boolean hasLog(LivingEntity entity) {
        // 10 is the compound tag type
        return entity.getPersistentData().m_128425_(LOG_KEY, 10);
    }

    private static CombatLog logOf(LivingEntity entity) {
        var data = entity.getPersistentData();
        // Uses the same compound-tag check as hasLog. A missing or differently typed entry reads
        // as a fresh log.
        if (!data.m_128425_(LOG_KEY, 10)) {
            return new CombatLog();
        }
        // A stored log that fails to decode is silently replaced by an empty one, dropping its
        // credits.
        return CombatLog.CODEC.parse(NbtOps.f_128958_, data.m_128469_(LOG_KEY)).result().orElseGet(CombatLog::new);
    }

    /** Applies a change to the entity's log, writing it back, or removing the key once the log is
     * empty. */
    private static void updateLog(LivingEntity entity, Consumer<CombatLog> change) {
        CombatLog log = logOf(entity);
        change.accept(log);
        // Dropping an empty log keeps hasLog false and the entity's ForgeData free of empty
        // entries.
        if (log.isEmpty()) {
            clearLog(entity);
        } else {
            entity.getPersistentData().m_128365_(LOG_KEY, CombatLog.CODEC.encodeStart(NbtOps.f_128958_, log)
                    .getOrThrow(false, error -> {}));
        }
    }

    /** The owner an entity declares: an ownable entity's owner, or the owner of a traceable entity
     * such as a projectile; {@code null} otherwise. */
    @Nullable
    private static Entity declaredOwnerOf(Entity entity) {
        if (entity instanceof OwnableEntity ownable) {
            return ownable.m_269323_();
        }
        if (entity instanceof TraceableEntity traceable) {
            return traceable.m_19749_();
        }
        return null;
    }
}
