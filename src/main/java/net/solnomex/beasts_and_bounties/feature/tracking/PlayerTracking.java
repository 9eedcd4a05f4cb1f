package net.solnomex.beasts_and_bounties.feature.tracking;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;
import net.solnomex.beasts_and_bounties.core.Network;
import net.solnomex.beasts_and_bounties.core.PlayerData;
import net.solnomex.beasts_and_bounties.core.PlayerDataEvents;
import net.solnomex.beasts_and_bounties.feature.bestiary.BestiaryEntries;
import net.solnomex.beasts_and_bounties.feature.bestiary.BestiaryEntry;
import net.solnomex.beasts_and_bounties.feature.bestiary.BestiaryProgress;

/**
 * Server-side tracking state per player: changes it and syncs it to the client.
 */
public final class PlayerTracking {

    /** How loud the hunt-start sound is. */
    private static final float HUNT_START_VOLUME = 0.4f;

    /**
     * Registered with PlayerDataEvents when this class loads, under the key "tracking".
     */
    private static final PlayerData<TrackingState> STATE = PlayerDataEvents.register(
            new PlayerData<>("tracking", TrackingState.CODEC));

    private PlayerTracking() {}

    public static Optional<TrackingState> state(Player player) {
        return STATE.get(player);
    }

    public static void setState(Player player, TrackingState state) {
        STATE.set(player, state);
    }

    public static void track(ServerPlayer player, ResourceLocation creature) {
        // Only players whose bestiary progress grants tracking for this creature can track it.
        if (!BestiaryProgress.bonuses(player, creature).hasTracking()) {
            return;
        }
        // Every change to the stored state is followed by sync, so the client's copy matches.
        STATE.set(player, TrackingState.tracking(creature, state(player)));
        sync(player);
    }

    /**
     * With no stored state this does nothing, not even a sync.
     */
    static void stop(ServerPlayer player) {
        state(player).ifPresent(current -> {
            // An empty result removes the stored state instead of storing an empty one. Either way
            // the client is synced.
            Optional<TrackingState> remaining = current.stopped(player.m_9236_().m_46467_());
            if (remaining.isPresent()) {
                STATE.set(player, remaining.get());
            } else {
                STATE.remove(player);
            }
            sync(player);
        });
    }

    /**
     * Begins a hunt for the tracked creature, or tells the player why it can't: nothing is
     * tracked, the creature grants no active tracking, or the cooldown still has seconds left.
     */
    static void startHunt(ServerPlayer player) {
        Optional<ResourceLocation> creature = state(player).flatMap(TrackingState::creature);
        if (creature.isEmpty()) {
            player.m_5661_(Component.m_237115_("tracking.beasts_and_bounties.not_tracking"), true);
            return;
        }
        int activeLevel = BestiaryProgress.bonuses(player, creature.get()).activeTracking();
        if (activeLevel == 0) {
            // No active tracking for this creature: name it in the message.
            BestiaryEntry entry = BestiaryEntries.get(creature.get());
            // Creatures without a bestiary entry fall back to the entity type's own name from the
            // Forge registry.
            Component name = entry == null
                    ? ForgeRegistries.ENTITY_TYPES.getValue(creature.get()).m_20676_()
                    : entry.displayName(creature.get(), BestiaryProgress.of(player, creature.get()));
            player.m_5661_(
                    Component.m_237110_("tracking.beasts_and_bounties.no_active", name), true);
            return;
        }

        long now = player.m_9236_().m_46467_();
        // This cannot throw: the creature lookup above already required a present state.
        TrackingState current = state(player).orElseThrow();
        // A hunt already running ignores the keypress silently and leaves the state untouched.
        if (current.isHunting(now)) {
            return;
        }
        Optional<TrackingState> hunting = current.huntStarted(now, ActiveTrackingLevel.of(activeLevel));
        // Empty means the cooldown has not run out yet.
        if (hunting.isEmpty()) {
            // Ceiling division, so a partial second still shows: 21 ticks left shows 2 seconds, 20
            // ticks shows 1, 1 tick shows 1.
            long secondsLeft = (current.ticksUntilReady(now) + 20L - 1L) / 20L;
            player.m_5661_(Component.m_237110_("tracking.beasts_and_bounties.cooldown", secondsLeft), true);
            return;
        }
        // Order: store, sync, sound, then the first scan.
        STATE.set(player, hunting.get());
        sync(player);
        player.m_6330_(TrackingSounds.HUNT_START.get(), SoundSource.PLAYERS, HUNT_START_VOLUME, 1f);
        // Straight away: the arrow should answer the keypress, not one hunt interval from now.
        TrackingScanner.scanHunt(player);
    }

    /** Drops the whole tracking state once its cooldown has run out. */
    static void clearExpiredCooldown(ServerPlayer player) {
        // There is no check here, so callers must already know the cooldown has expired.
        STATE.remove(player);
        sync(player);
    }

    static void sync(ServerPlayer player) {
        // When nothing is stored this sends an empty state.
        Network.sendIfConnected(player, new TrackingPayloads.StateSync(state(player)));
    }
}
