/*
 * Builds the client-side config spec once, in a static initializer, with two sections: "wisp" for
 * the trail that level 3 passive tracking draws, and "hud" for how long ping text stays readable.
 * Each entry is range-checked by defineInRange. The public value handles are read where they are
 * used, and TrackingFeature registers SPEC as a CLIENT config.
 */
package net.solnomex.beasts_and_bounties.feature.tracking;

import net.minecraftforge.common.ForgeConfigSpec;

/** Client-side tuning for the tracking feature's visuals. */
public final class TrackingClientConfig {

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.DoubleValue WISP_BLOCKS_PER_TICK;
    public static final ForgeConfigSpec.DoubleValue WISP_MAX_LENGTH_BLOCKS;
    public static final ForgeConfigSpec.DoubleValue WISP_STOP_SHORT_BLOCKS;
    public static final ForgeConfigSpec.DoubleValue WISP_SWIRL_RADIUS;
    public static final ForgeConfigSpec.DoubleValue WISP_SWIRL_RADIANS_PER_TICK;

    public static final ForgeConfigSpec.DoubleValue PING_TEXT_SECONDS;

    private TrackingClientConfig() {}

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // push opens the "wisp" section, and every define until the matching pop lands inside it,
        // so the keys become wisp.blocksPerTick and so on.
        builder.comment("The wisp trail that level 3 passive tracking sends toward the creature.").push("wisp");
        // At the default 0.45 blocks per tick the wisp covers 9 blocks a second, so a full
        // 24-block flight takes about 53 ticks.
        WISP_BLOCKS_PER_TICK = builder.comment(
                "How fast the wisp travels, in blocks per tick (20 ticks = 1 second).")
                .defineInRange("blocksPerTick", 0.45, 0.05, 5.0);
        WISP_MAX_LENGTH_BLOCKS = builder.comment(
                "The furthest the wisp travels, in blocks.")
                .defineInRange("maxLengthBlocks", 24.0, 1.0, 128.0);
        WISP_STOP_SHORT_BLOCKS = builder.comment(
                "The wisp always stops at least this many blocks before the creature.")
                .defineInRange("stopShortBlocks", 8.0, 0.0, 64.0);
        WISP_SWIRL_RADIUS = builder.comment(
                "How wide the wisp's spiral is, in blocks. 0 flies straight.")
                .defineInRange("swirlRadius", 0.25, 0.0, 2.0);
        // The 3.2 ceiling is just over pi, so the wisp can spiral a little more than half a turn
        // per tick.
        WISP_SWIRL_RADIANS_PER_TICK = builder.comment(
                "How fast the wisp spirals, in radians per tick.")
                .defineInRange("swirlRadiansPerTick", 0.4, 0.0, 3.2);
        builder.pop();

        // Opens a separate "hud" section, so pingTextSeconds is stored as hud.pingTextSeconds.
        builder.push("hud");
        PING_TEXT_SECONDS = builder.comment(
                "How long a passive ping stays fully readable, in seconds, before it fades out.")
                .defineInRange("pingTextSeconds", 4.0, 0.5, 30.0);
        builder.pop();

        SPEC = builder.build();
    }
}
