package net.solnomex.beasts_and_bounties.feature.tracking.client;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;
import it.unimi.dsi.fastutil.ints.IntSets;

import java.util.List;
import java.util.Optional;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;
import net.solnomex.beasts_and_bounties.core.Network;
import net.solnomex.beasts_and_bounties.feature.bestiary.client.BestiaryScreen;
import net.solnomex.beasts_and_bounties.feature.bestiary.client.ClientBestiary;
import net.solnomex.beasts_and_bounties.feature.tracking.TrackingConfig;
import net.solnomex.beasts_and_bounties.feature.tracking.TrackingPayloads;
import net.solnomex.beasts_and_bounties.feature.tracking.TrackingState;

/**
 * All client-side tracking state: the player's {@link TrackingState}, the latest passive ping,
 * the active hunt update, and the Hunt key's hold gesture. Received payloads feed it directly;
 * the HUD and the Bestiary screen read from it.
 */
public final class ClientTracking {
    /** Bounty red, the color of the hunt glow. */
    public static final int GLOW_COLOR = 0xff5a5a;

    private static Optional<TrackingState> state = Optional.empty();
    private static TrackingPayloads.HuntUpdate hunt = TrackingPayloads.HuntUpdate.NONE;
    /**
     * Shared empty set until a hunt update names glowing entities.
     */
    private static IntSet glowIds = IntSets.EMPTY_SET;

    /** Client ticks the Hunt key has been held on the current gesture; 0 when released. */
    private static int holdTicks;
    /** Latched once a gesture fires or is rejected, until the key is released — one confirm per press. */
    private static boolean holdSpent;

    /** Pre-wrapped lines of the most recent ping; empty when none is showing. */
    private static List<FormattedCharSequence> pingLines = List.of();
    /** Millisecond timestamp the current ping was received. */
    private static long pingShownAtMillis;

    /** Millisecond timestamp the timer last surfaced, for the fade-back. */
    private static long timerShownAtMillis;
    /** Last seen hunting-vs-idle phase, so phase changes are detected across ticks. */
    private static boolean wasHunting;

    private ClientTracking() {
    }

    /** Installs a fresh tracking state received from the server. */
    public static void setState(Optional<TrackingState> newState) {
        // Captured before replacing the state, so a change of target can be detected.
        Optional<ResourceLocation> previousCreature = trackedCreature();
        state = newState;
        // A ping about the old creature is dropped; keeping the same creature keeps its ping.
        if (!trackedCreature().equals(previousCreature)) forgetPing();
        BestiaryScreen.refreshIfOpen();
    }

    /** Re-shows the timer on hunt start/expiry — both are transitions the player should see. */
    static void noticeHuntPhaseChanges(long gameTime) {
        boolean hunting = isHunting(gameTime);
        // Both hunt start and expiry show the timer. Expiry is seen from client game time alone,
        // with no packet.
        if (hunting != wasHunting) showTimer();
        wasHunting = hunting;
    }

    private static void showTimer() {
        timerShownAtMillis = Util.m_137550_();
    }

    /** Milliseconds since the timer last surfaced. */
    static long millisSinceTimerShown() {
        return Util.m_137550_() - timerShownAtMillis;
    }

    /** Replaces the displayed ping with {@code ping}, restarting its fade. */
    public static void receivePing(TrackingPayloads.PassivePing ping) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Wrap width is capped at PING_MAX_WIDTH and leaves a PING_MARGIN each side of the width from m_91268_().
        int wrapWidth = Math.min(TrackingHud.PING_MAX_WIDTH, minecraft.m_91268_().m_85445_() - 2 * TrackingHud.PING_MARGIN);
        pingLines = minecraft.f_91062_.m_92923_(TrackingHud.pingText(ping), wrapWidth);
        pingShownAtMillis = Util.m_137550_();
        // The wisp launches only when the ping's level included a target.
        ping.wispTarget().ifPresent(WispTrail::launchTowards);
    }

    /** Replaces the glow set and hunt hint with {@code update}. */
    public static void receiveHunt(TrackingPayloads.HuntUpdate update) {
        hunt = update;
        // An empty list reuses the shared empty set; otherwise the ids are copied into a hash set
        // for per-entity lookups during rendering.
        glowIds = update.glowIds().isEmpty() ? IntSets.EMPTY_SET : new IntOpenHashSet(update.glowIds());
    }

    /** Forgets all tracking state (used on logout). */
    public static void clear() {
        state = Optional.empty();
        forgetPing();
        // Also resets glowIds to the empty set.
        receiveHunt(TrackingPayloads.HuntUpdate.NONE);
        holdTicks = 0;
        holdSpent = false;
        wasHunting = false;
    }

    /** True if {@code entity} should render with the hunt glow. */
    public static boolean isGlowing(Entity entity) {
        // The id-set check is the cheap path (and is hunt-driven); the hunt check guards against
        // a stale set from a hunt that has expired but whose HuntUpdate.NONE hasn't arrived.
        return !glowIds.isEmpty() && glowIds.contains(entity.m_19879_()) && isHunting(entity.m_9236_().m_46467_());
    }

    /** The currently tracked creature, or empty when not tracking one. */
    public static Optional<ResourceLocation> trackedCreature() {
        return state.flatMap(TrackingState::creature);
    }

    /** Asks the server to set (or, with empty, wipe) the player's tracking target. */
    public static void requestTracking(Optional<ResourceLocation> creature) {
        Network.sendToServer(new TrackingPayloads.SetTracked(creature));
    }

    // --- Hunt key (client tick) -----------------------------------------------------------

    /** Polled from {@link TrackingClientEvents}; drives the hold gesture and the timer surface. */
    static void tickHuntKey(boolean keyDown, long gameTime) {
        // Releasing resets both fields, so the next press starts a fresh gesture.
        if (!keyDown) {
            holdTicks = 0;
            holdSpent = false;
            return;
        }
        // Once a gesture fires or is rejected, holding does nothing until release.
        if (holdSpent) return;

        // The first held tick is the gesture check: a rejected hunt must never start the hold.
        // A rejection surfaces the timer instead.
        if (holdTicks == 0 && !explainWhyHuntCannotStart(gameTime)) {
            // Spending the press stops the explanation from repeating every tick while the key
            // stays down.
            holdSpent = true;
            showTimer();
            return;
        }

        holdTicks++;
        // Example: a setting of 2 seconds needs 40 ticks. The first held tick passes the check and
        // counts as 1, so StartHunt goes out on the 40th held tick.
        if (holdTicks >= holdTicksRequired()) {
            holdTicks = 0;
            holdSpent = true;
            Network.sendToServer(new TrackingPayloads.StartHunt());
        }
    }

    /**
     * True if a hunt can start now. Otherwise returns false, showing the reason in the action bar
     * (no message while a hunt is already running).
     */
    private static boolean explainWhyHuntCannotStart(long gameTime) {
        Optional<ResourceLocation> creature = trackedCreature();
        if (creature.isEmpty()) {
            showMessage(Component.m_237115_("tracking.beasts_and_bounties.not_tracking"));
            return false;
        }
        if (ClientBestiary.bonuses(creature.get()).activeTracking() == 0) {
            showMessage(Component.m_237110_("tracking.beasts_and_bounties.no_active",
                    ClientBestiary.creatureName(creature.get())));
            return false;
        }
        // Cannot throw: a tracked creature implies a present state.
        TrackingState current = state.orElseThrow();
        if (current.isHunting(gameTime)) return false;
        long ticksUntilReady = current.ticksUntilReady(gameTime);
        if (ticksUntilReady > 0) {
            // Ceiling division, so 21 ticks shows 2 seconds and 20 ticks shows 1; it never shows 0
            // while ticks remain.
            long seconds = (ticksUntilReady + 20 - 1) / 20;
            showMessage(Component.m_237110_("tracking.beasts_and_bounties.cooldown", seconds));
            return false;
        }
        return true;
    }

    // --- read by the HUD -------------------------------------------------------------------

    /** Wrapped lines of the received ping. */
    static List<FormattedCharSequence> pingLines() {
        return pingLines;
    }

    /** Milliseconds since the current ping arrived. */
    static long millisSincePing() {
        return Util.m_137550_() - pingShownAtMillis;
    }

    /** Clears the shown ping and stops its wisp trail. */
    private static void forgetPing() {
        pingLines = List.of();
        WispTrail.stop();
    }

    /** True while the Hunt key is being held toward a confirm. */
    static boolean isHolding() {
        return holdTicks > 0;
    }

    /** Fraction of the hold gesture completed, in 0–1. */
    static float holdProgress() {
        // A zero requirement counts as complete and avoids dividing by zero; min caps the fraction
        // at 1.
        return holdTicksRequired() == 0 ? 1F : Math.min(1F, (float) holdTicks / holdTicksRequired());
    }

    /** Current tracking state. */
    static Optional<TrackingState> state() {
        return state;
    }

    /** Current hunt update. */
    static TrackingPayloads.HuntUpdate hunt() {
        return hunt;
    }

    // --- internals ---------------------------------------------------------------------------

    private static int holdTicksRequired() {
        // Seconds to ticks at 20 ticks per second.
        return TrackingConfig.HUNT_HOLD_SECONDS.get() * 20;
    }

    private static boolean isHunting(long gameTime) {
        // No state means not hunting.
        return state.filter(current -> current.isHunting(gameTime)).isPresent();
    }

    private static void showMessage(Component message) {
        Minecraft.m_91087_().f_91065_.m_93063_(message, false);
    }
}
