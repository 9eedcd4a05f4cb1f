package net.solnomex.beasts_and_bounties.feature.tracking;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/**
 * A player's tracking state, persisted on their player. Its phases:
 *
 * <ul>
 *   <li><b>Tracking</b> &mdash; a creature is chosen and no hunt is running.</li>
 *   <li><b>Hunting</b> &mdash; {@code huntEndsAt} is in the future; active glow is live.
 *       The hunt wears off by itself when the timer runs out.</li>
 *   <li><b>Cooling down</b> &mdash; {@code cooldownEndsAt} is in the future; no new hunt can
 *       start until it elapses.</li>
 * </ul>
 *
 * <p>Times are absolute game-time ticks; hunt and cooldown timers are derived from them.
 *
 * @param creature       the tracked creature, or empty when not tracking
 * @param huntEndsAt     game-time tick the current hunt expires, or 0 when not hunting
 * @param cooldownEndsAt game-time tick the post-hunt cooldown expires, or 0 when none
 */
public record TrackingState(Optional<ResourceLocation> creature, long huntEndsAt, long cooldownEndsAt) {
    /**
     * Missing fields decode as defaults: no creature means not tracking, and absent times become
     * 0, meaning no hunt and no cooldown.
     */
    public static final Codec<TrackingState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.f_135803_.optionalFieldOf("creature").forGetter(TrackingState::creature),
            Codec.LONG.optionalFieldOf("hunt_ends_at", 0L).forGetter(TrackingState::huntEndsAt),
            Codec.LONG.optionalFieldOf("cooldown_ends_at", 0L).forGetter(TrackingState::cooldownEndsAt)
    ).apply(instance, TrackingState::new));

    /**
     * Writes this state for the wire.
     */
    public void write(FriendlyByteBuf buf) {
        // Wire order is creature, then hunt end, then cooldown end; read must mirror it exactly.
        buf.m_236835_(creature, FriendlyByteBuf::m_130085_);
        buf.m_130103_(huntEndsAt);
        buf.m_130103_(cooldownEndsAt);
    }

    /**
     * Reads a state previously written by {@link #write}.
     */
    public static TrackingState read(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the first long read becomes huntEndsAt and
        // the second cooldownEndsAt, matching write.
        return new TrackingState(buf.m_236860_(FriendlyByteBuf::m_130281_),
                buf.m_130258_(), buf.m_130258_());
    }

    /** A plain tracking state for the given creature, carrying over any cooldown. */
    public static TrackingState tracking(ResourceLocation creature, Optional<TrackingState> previous) {
        // Switching targets resets any hunt to 0 but keeps the cooldown, so retargeting cannot
        // skip it.
        return new TrackingState(Optional.of(creature), 0, previous.map(TrackingState::cooldownEndsAt).orElse(0L));
    }

    /**
     * Clears tracking, keeping a still-running cooldown; an already-elapsed cooldown leaves no
     * state at all.
     */
    public Optional<TrackingState> stopped(long gameTime) {
        // An elapsed cooldown yields no state at all rather than a blank one.
        if (gameTime >= cooldownEndsAt) return Optional.empty();
        return Optional.of(new TrackingState(Optional.empty(), 0, cooldownEndsAt));
    }

    /**
     * Begins a hunt at {@code newLevel} if a creature is tracked and no cooldown is live.
     *
     * @return the hunting state, or empty if the hunt cannot start.
     */
    public Optional<TrackingState> huntStarted(long gameTime, ActiveTrackingLevel newLevel) {
        // During a hunt cooldownEndsAt lies past huntEndsAt (for a non-negative cooldown), so a
        // running hunt cannot be restarted.
        if (creature.isEmpty() || gameTime < cooldownEndsAt) return Optional.empty();
        long huntEndsAt = gameTime + newLevel.durationTicks();
        // The cooldown counts from the hunt's end. At game time 1000, with a duration of 600 and a
        // cooldown of 1200, the hunt ends at 1600 and the cooldown at 2800.
        return Optional.of(new TrackingState(creature, huntEndsAt, huntEndsAt + newLevel.cooldownTicks()));
    }

    /** True while the hunt timer is still running. */
    public boolean isHunting(long gameTime) {
        // A huntEndsAt of 0 means not hunting for any non-negative game time.
        return gameTime < huntEndsAt;
    }

    /**
     * Ticks until the current cooldown elapses; 0 when not cooling down.
     *
     * @param gameTime the current game-time tick
     */
    public long ticksUntilReady(long gameTime) {
        // Clamped so a past cooldown reads as 0, not negative.
        return Math.max(0, cooldownEndsAt - gameTime);
    }
}
