/*
 * Builds the server config spec once, in a static initializer. It fills PASSIVE_LEVELS and
 * ACTIVE_LEVELS with one record of value handles per enum constant, and the level enums look their
 * settings up by ordinal. Per-level entries sit under passive.levelN or active.levelN. Shared
 * entries sit directly under passive or active. Each default array needs at least as many entries
 * as its enum has constants, or the loops index past its end. TrackingFeature registers SPEC as a
 * SERVER config.
 */
package net.solnomex.beasts_and_bounties.feature.tracking;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Server tuning for the tracking feature: the passive and active levels and the settings
 * the pings and the hunt arrow share.
 *
 * The wisp's flight is tuned client-side in {@link TrackingClientConfig}.
 */
public final class TrackingConfig {

    public static final ForgeConfigSpec SPEC;

    /** Index-aligned with {@link PassiveTrackingLevel}. */
    static final PassiveLevel[] PASSIVE_LEVELS = new PassiveLevel[PassiveTrackingLevel.values().length];
    /** Index-aligned with {@link ActiveTrackingLevel}. */
    static final ActiveLevel[] ACTIVE_LEVELS = new ActiveLevel[ActiveTrackingLevel.values().length];

    static final ForgeConfigSpec.IntValue GLOW_RANGE;
    static final ForgeConfigSpec.IntValue HUNT_SCAN_INTERVAL_TICKS;
    /** How long the hunt keybind has to be held before a hunt begins, in seconds. */
    public static final ForgeConfigSpec.IntValue HUNT_HOLD_SECONDS;
    static final ForgeConfigSpec.DoubleValue HEIGHT_HINT_BLOCKS;
    static final ForgeConfigSpec.IntValue DISTANCE_ROUNDING_BLOCKS;

    /**
     * Holds value handles rather than plain numbers: the level enums call get() on each use.
     */
    record PassiveLevel(
            ForgeConfigSpec.IntValue range,
            ForgeConfigSpec.IntValue pingIntervalSeconds) {}

    record ActiveLevel(
            ForgeConfigSpec.IntValue durationSeconds,
            ForgeConfigSpec.IntValue cooldownSeconds,
            ForgeConfigSpec.IntValue arrowRange) {}

    // Defaults per level, index-aligned with the level enums.
    private static final int[] DEFAULT_PASSIVE_RANGES =            { 24, 32, 48 };
    /**
     * Level 1 pings every 25 seconds by default, which pingIntervalTicks turns into 500 ticks.
     */
    private static final int[] DEFAULT_PING_INTERVALS_SECONDS =    { 25, 19, 15 };
    private static final int[] DEFAULT_HUNT_DURATIONS_SECONDS =    { 30, 30, 30 };
    /**
     * These come to 4800, 3600 and 3000 ticks once cooldownTicks multiplies them by 20.
     */
    private static final int[] DEFAULT_HUNT_COOLDOWNS_SECONDS =    { 240, 180, 150 };
    private static final int[] DEFAULT_ARROW_RANGES =              { 48, 48, 64 };

    /**
     * The upper bound for every block-distance entry, including the double heightHintBlocks.
     */
    private static final int MAX_RANGE_BLOCKS = 256;
    /**
     * One hour at most. Times 20 that is 72000, so the int multiplication in pingIntervalTicks
     * cannot overflow.
     */
    private static final int MAX_SECONDS = 3600;

    private TrackingConfig() {}

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.comment("Passive tracking: an occasional ping about the nearest tracked creature.").push("passive");
        for (int i = 0; i < PASSIVE_LEVELS.length; i++) {
            // Names the sections level1, level2 and level3, matching the 1-based numbers that the
            // enums' of(int) takes.
            builder.push("level" + (i + 1));
            ForgeConfigSpec.IntValue range = builder.comment(
                    "How far away, in blocks, a creature can be sensed.")
                    .defineInRange("range", DEFAULT_PASSIVE_RANGES[i], 1, MAX_RANGE_BLOCKS);
            ForgeConfigSpec.IntValue interval = builder.comment(
                    "Seconds between pings.")
                    .defineInRange("pingIntervalSeconds", DEFAULT_PING_INTERVALS_SECONDS[i], 1, MAX_SECONDS);
            // Slot i must be the settings for PassiveTrackingLevel ordinal i, because config()
            // indexes by ordinal.
            PASSIVE_LEVELS[i] = new PassiveLevel(range, interval);
            builder.pop();
        }
        // Defined after the level sections are popped, so it sits directly under passive even
        // though the hunt arrow uses it too. TrackingHeight compares strictly: at the default 4.0,
        // a 4-block difference gives no hint and 4.5 above gives ABOVE.
        HEIGHT_HINT_BLOCKS = builder.comment(
                "Blocks above or below you before a ping (or the hunt arrow) says 'above you' or 'below you'.")
                .defineInRange("heightHintBlocks", 4.0, 0.0, MAX_RANGE_BLOCKS);
        // With the default of 10, a creature 37 blocks away is reported as a multiple of 10.
        DISTANCE_ROUNDING_BLOCKS = builder.comment(
                "Level 3 pings round the distance to the nearest multiple of this many blocks.")
                .defineInRange("distanceRoundingBlocks", 10, 1, MAX_RANGE_BLOCKS);
        builder.pop();

        builder.comment("Active tracking: the hunt keybind, with a duration and then a cooldown.").push("active");
        for (int i = 0; i < ACTIVE_LEVELS.length; i++) {
            builder.push("level" + (i + 1));
            ForgeConfigSpec.IntValue duration = builder.comment(
                    "How long a hunt lasts, in seconds.")
                    .defineInRange("durationSeconds", DEFAULT_HUNT_DURATIONS_SECONDS[i], 1, MAX_SECONDS);
            // Unlike the other time entries, this may be 0, which leaves no wait between hunts.
            ForgeConfigSpec.IntValue cooldown = builder.comment(
                    "Seconds after a hunt ends before the next can start.")
                    .defineInRange("cooldownSeconds", DEFAULT_HUNT_COOLDOWNS_SECONDS[i], 0, MAX_SECONDS);
            ForgeConfigSpec.IntValue arrowRange = builder.comment(
                    "How far away, in blocks, the hunt arrow can find a creature.")
                    .defineInRange("arrowRange", DEFAULT_ARROW_RANGES[i], 1, MAX_RANGE_BLOCKS);
            ACTIVE_LEVELS[i] = new ActiveLevel(duration, cooldown, arrowRange);
            builder.pop();
        }
        // These three are not per-level: they apply to every active level.
        GLOW_RANGE = builder.comment(
                "Within this many blocks, level 2 makes the nearest creature glow and level 3 makes all of them glow.")
                .defineInRange("glowRange", 32, 1, MAX_RANGE_BLOCKS);
        // Bounded from 1 to 200 ticks, so scans run at most every tick and at least every 10
        // seconds.
        HUNT_SCAN_INTERVAL_TICKS = builder.comment(
                "Ticks between scans during a hunt (20 ticks = 1 second). Lower is more responsive, higher is cheaper.")
                .defineInRange("huntScanIntervalTicks", 10, 1, 200);
        // The range is 0 to 10 seconds, where 0 starts the hunt on the key press.
        HUNT_HOLD_SECONDS = builder.comment(
                "How long the hunt key must be held before a hunt starts, in seconds. 0 starts it on press.")
                .defineInRange("huntHoldSeconds", 2, 0, 10);
        builder.pop();

        SPEC = builder.build();
    }
}
