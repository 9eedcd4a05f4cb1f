package net.solnomex.beasts_and_bounties.feature.tracking;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.solnomex.beasts_and_bounties.core.Network;
import net.solnomex.beasts_and_bounties.feature.bestiary.BestiaryProgress;
import net.solnomex.beasts_and_bounties.feature.bestiary.Bonuses;

/**
 * Drives the server-side state machine each player tick: it notices when a tracked
 * creature is within range (firing a {@link TrackingPayloads.PassivePing}) and sustains the
 * active {@link TrackingPayloads.HuntUpdate} while a hunt is running. Hunt updates are
 * change-deduplicated here, so the server sends them on transitions — not every tick.
 */
@Mod.EventBusSubscriber(modid = "beasts_and_bounties")
public final class TrackingScanner {
    /** The last {@link TrackingPayloads.HuntUpdate} sent to each player, for change-deduplication. */
    private static final Map<UUID, TrackingPayloads.HuntUpdate> LAST_HUNT_UPDATES = new HashMap<>();

    private TrackingScanner() {
    }

    /** Pushes a player's tracking data whenever their client finishes joining or re-syncs. */
    @SubscribeEvent
    public static void syncOnJoin(OnDatapackSyncEvent event) {
        // A null player means the sync covers every player at once, so only a single player's sync
        // is handled here.
        if (event.getPlayer() != null) PlayerTracking.sync(event.getPlayer());
    }

    /** Drops dedupe state so a rejoin re-syncs cleanly. */
    @SubscribeEvent
    public static void forgetLastHuntUpdateOnLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Without this, the next join would be compared against the update sent before logout, and
        // a matching first update would be suppressed.
        LAST_HUNT_UPDATES.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void scan(TickEvent.PlayerTickEvent event) {
        // Runs once per server player tick. Order matters: idle players only clear an elapsed
        // cooldown, a running hunt only refreshes its update, and every other tracking tick first
        // ends any stale hunt and then checks availability and passive pings.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;

        // Players with no stored state have nothing to track, cool down or clear.
        TrackingState state = PlayerTracking.state(player).orElse(null);
        if (state == null) return;
        long now = player.m_9236_().m_46467_();

        // Not tracking. Clear the cooldown once it has elapsed; the player must pick a
        // tracking target to start hunting again.
        if (state.creature().isEmpty()) {
            if (now >= state.cooldownEndsAt()) PlayerTracking.clearExpiredCooldown(player);
            return;
        }

        // Hunt in progress: keep feeding the glow. The timer is derived client-side, so the
        // only cost here is a handful of entity checks every scan interval.
        if (state.isHunting(now)) {
            // Only a running hunt reaches this, so the hunt update is re-derived just on scan
            // ticks, staggered per player by isScanTick.
            if (isScanTick(now, player, ActiveTrackingLevel.scanIntervalTicks())) scanHunt(player);
            return;
        }

        // No hunt running — make sure the client clears the glow.
        endHunt(player);

        // Past this point checks run once every 20 ticks per player, offset by entity id.
        if (!isScanTick(now, player, 20)) return;

        ResourceLocation creature = state.creature().get();
        Bonuses bonuses = BestiaryProgress.bonuses(player, creature);
        // Tracking no longer available for this creature: stop tracking it.
        if (!bonuses.hasTracking()) {
            // Losing the tracking bonus drops the target instead of leaving a state that can never
            // ping or hunt.
            PlayerTracking.stop(player);
            return;
        }

        // Passive pings apply to the tracked creature alone.
        if (bonuses.passiveTracking() == 0) return;
        // Level 0 has already returned above, so of() only receives a nonzero passive level.
        PassiveTrackingLevel passive = PassiveTrackingLevel.of(bonuses.passiveTracking());
        // This only runs on ticks that passed the 20-tick gate, so both gates must line up. For
        // example, with an interval of 30 a ping fires every 60 ticks.
        if (isScanTick(now, player, passive.pingIntervalTicks())) {
            passivePing(player, creature, passive).ifPresent(newPing -> Network.sendIfConnected(player, newPing));
        }
    }

    /** Re-derives the hunt update for a running hunt and sends it only if it changed. */
    static void scanHunt(ServerPlayer player) {
        PlayerTracking.state(player).flatMap(TrackingState::creature).ifPresent(creature -> {
            // Bonuses are read on every scan, so losing active tracking mid-hunt takes effect at
            // the next scan.
            int activeLevel = BestiaryProgress.bonuses(player, creature).activeTracking();
            // No active tracking mid-hunt: the timer keeps running, the hint disappears.
            sendIfChanged(player, activeLevel == 0
                    ? TrackingPayloads.HuntUpdate.NONE
                    : hunt(player, creature, ActiveTrackingLevel.of(activeLevel)));
        });
    }

    /**
     * Scans for the nearest tracked creature within {@code level}'s range, returning the
     * passive ping to fire, or empty if none is close enough.
     *
     * @param player   the player to scan around
     * @param creature the tracked creature
     * @param level    the player's passive tracking tier
     */
    public static Optional<TrackingPayloads.PassivePing> passivePing(Player player, ResourceLocation creature,
                                                                     PassiveTrackingLevel level) {
        // The list is nearest first, so this picks the closest creature; an empty list gives no
        // ping.
        return nearbySortedByDistance(player, creature, level.range()).stream().findFirst().map(nearest -> {
            // Direction is relative to the player's facing: the bearing to the creature minus the
            // player's own yaw.
            TrackingDirection direction = TrackingDirection.fromRelativeYaw(
                    TrackingDirection.yawTowards(player.m_20185_(), player.m_20189_(), nearest.m_20185_(), nearest.m_20189_())
                            - player.m_146908_(), level.directions());
            // Positive when the creature is above the player, negative when below.
            Optional<TrackingHeight> height = TrackingHeight.of(nearest.m_20186_() - player.m_20186_());
            Optional<Integer> distance = level.showsDistance()
                    ? Optional.of(roundedDistance(player.m_20270_(nearest))) : Optional.empty();
            // Wisps fly to the creature's center mass.
            Optional<Vec3> wispTarget = level.showsWispTrail()
                    ? Optional.of(nearest.m_20191_().m_82399_()) : Optional.empty();
            return new TrackingPayloads.PassivePing(creature, level.level(), direction, height,
                    distance, wispTarget);
        });
    }

    /**
     * Derives the full hunt update for the tracked creature at {@code level}: nearest target, and the
     * glow set per the player's glow tier.
     */
    public static TrackingPayloads.HuntUpdate hunt(Player player, ResourceLocation creature,
                                                   ActiveTrackingLevel level) {
        List<LivingEntity> nearby = nearbySortedByDistance(player, creature, level.arrowRange());
        if (nearby.isEmpty()) return TrackingPayloads.HuntUpdate.NONE;

        LivingEntity nearest = nearby.get(0);
        // Cast before multiplying so large ranges cannot overflow int; squared distances skip the
        // square root. A glow range of 32 compares against 1024.
        double glowRangeSquared = (double) ActiveTrackingLevel.glowRange() * ActiveTrackingLevel.glowRange();
        List<Integer> glowIds = switch (level.glow()) {
            case NONE -> List.of();
            // The nearest creature lies within arrow range but glows only if it is also within
            // glow range.
            case NEAREST -> player.m_20280_(nearest) <= glowRangeSquared
                    ? List.of(nearest.m_19879_()) : List.of();
            // Sorting by id makes the list independent of distance order, so the same glowing set
            // gives the same list as creatures move.
            case ALL -> nearby.stream()
                    .filter(entity -> player.m_20280_(entity) <= glowRangeSquared)
                    .map(Entity::m_19879_)
                    .sorted()
                    .toList();
        };
        return new TrackingPayloads.HuntUpdate(Optional.of(new TrackingPayloads.HuntTarget(
                nearest.m_19879_(), nearest.m_20182_())), glowIds);
    }

    /**
     * Snaps a measured distance to the nearest configured rounding step, never below one step.
     * Ping numbers are clues, not readouts.
     */
    public static int roundedDistance(double trueDistance) {
        // Example with a step of 5: 12.4 blocks rounds to 10, and 1.2 blocks rounds to 0, which is
        // raised to 5.
        int step = TrackingConfig.DISTANCE_ROUNDING_BLOCKS.get();
        return Math.max(step, (int) Math.round(trueDistance / step) * step);
    }

    private static List<LivingEntity> nearbySortedByDistance(Player player, ResourceLocation creature, int range) {
        return nearbyOfType(player, ForgeRegistries.ENTITY_TYPES.getValue(creature), range);
    }

    /**
     * All living instances of {@code type} within {@code range} of {@code player}, nearest
     * first. Shared by the passive ping scan and the hunt glow scan.
     */
    private static <T extends Entity> List<LivingEntity> nearbyOfType(Player player, EntityType<T> type, int range) {
        // Cast before squaring so a large range cannot overflow int.
        double rangeSquared = (double) range * range;
        // The box query is a coarse cube; the predicate then drops its corners beyond the true
        // radius and anything failing m_6084_.
        return player.m_9236_().m_142425_(type, player.m_20191_().m_82400_(range),
                        entity -> entity.m_6084_() && player.m_20280_(entity) <= rangeSquared)
                .stream()
                .filter(LivingEntity.class::isInstance)
                .map(LivingEntity.class::cast)
                .sorted(Comparator.comparingDouble(player::m_20280_))
                .toList();
    }

    /** Tells the client no hunt is running, if the last update was anything but that. */
    private static void endHunt(ServerPlayer player) {
        // Runs on every non-hunting tracking tick, so an identity check against NONE skips the
        // comparison in the common case.
        if (lastHuntUpdate(player) != TrackingPayloads.HuntUpdate.NONE) {
            sendIfChanged(player, TrackingPayloads.HuntUpdate.NONE);
        }
    }

    private static TrackingPayloads.HuntUpdate lastHuntUpdate(ServerPlayer player) {
        // A player with no record counts as NONE, so a NONE right after login is not sent.
        return LAST_HUNT_UPDATES.getOrDefault(player.m_20148_(), TrackingPayloads.HuntUpdate.NONE);
    }

    private static void sendIfChanged(ServerPlayer player, TrackingPayloads.HuntUpdate newUpdate) {
        // The map records the update before sending, and it is the baseline for the next
        // comparison.
        if (lastHuntUpdate(player).needsNoResendFor(newUpdate)) return;
        LAST_HUNT_UPDATES.put(player.m_20148_(), newUpdate);
        Network.sendIfConnected(player, newUpdate);
    }

    private static boolean isScanTick(long gameTime, Player player, int intervalTicks) {
        // Adding the entity id spreads players across ticks. With an interval of 20 and id 7, this
        // fires when game time mod 20 is 13. The interval must be nonzero, or % throws
        // ArithmeticException.
        return (gameTime + player.m_19879_()) % intervalTicks == 0;
    }
}
