/*
 * Builds the server config spec for the board section in a static block and turns the stored
 * minutes and days into game ticks. All values are defined on one builder between push and pop, so
 * SPEC is complete once the class is initialised. The tick helpers read the values through get at
 * each call rather than caching them.
 */
package net.solnomex.beasts_and_bounties.feature.bounty;

import net.minecraftforge.common.ForgeConfigSpec;

public final class BountyConfig {

    public static final ForgeConfigSpec SPEC;

    private static final ForgeConfigSpec.DoubleValue REFRESH_MINECRAFT_DAYS;
    static final ForgeConfigSpec.IntValue OFFERS_SHOWN;
    private static final ForgeConfigSpec.IntValue CLAIM_COOLDOWN_MINUTES;
    private static final ForgeConfigSpec.IntValue ABANDON_COOLDOWN_MINUTES;
    public static final ForgeConfigSpec.BooleanValue ALLOW_ABANDON;
    private static final ForgeConfigSpec.BooleanValue SHOW_LAST_SEEN;
    static final ForgeConfigSpec.BooleanValue BALANCED_POSTINGS;

    // One Minecraft day is one pass through the sun cycle at 20 ticks per second.
    private static final int TICKS_PER_MINECRAFT_DAY = 24_000;
    private static final int SECONDS_PER_MINUTE = 60;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.comment("The bounty board: per-player postings that refresh on a timer.").push("board");
        REFRESH_MINECRAFT_DAYS = builder
                .comment("How often the postings change, in Minecraft days (1.0 = one day/night cycle).")
                .defineInRange("refreshMinecraftDays", 1.0, 0.05, 100.0);
        // The cap of 3 bounds the board size, and the balanced mode only uses its fixed slots when
        // at least two postings are shown.
        OFFERS_SHOWN = builder
                .comment("How many postings the board shows at once.")
                .defineInRange("offersShown", 3, 1, 3);
        CLAIM_COOLDOWN_MINUTES = builder
                .comment("Real minutes after claiming a bounty before the board offers another.")
                .defineInRange("claimCooldownMinutes", 10, 0, 1440);
        ABANDON_COOLDOWN_MINUTES = builder
                .comment("Real minutes after abandoning a bounty before the board offers another.")
                .defineInRange("abandonCooldownMinutes", 20, 0, 1440);
        ALLOW_ABANDON = builder
                .comment("Whether a player may abandon an accepted bounty.")
                .define("allowAbandon", true);
        SHOW_LAST_SEEN = builder
                .comment("Whether hovering a posting shows where the creature was last seen (its habitat), even before the player has learned it.")
                .define("showLastSeen", false);
        BALANCED_POSTINGS = builder
                .comment("Whether every board holds at least one elite or boss posting and one normal posting, with the rest rolled freely by weight. When false every posting is a free weighted roll.")
                .define("balancedPostings", false);
        builder.pop();

        SPEC = builder.build();
    }

    private BountyConfig() {}

    static boolean showLastSeen() {
        return SHOW_LAST_SEEN.get();
    }

    /**
     * Multiplies days by 24000 and rounds to ticks: 1.0 gives 24000, and the minimum 0.05 gives
     * 1200. The max with 1 keeps the result positive, since callers divide game time by it.
     */
    static long refreshTicks() {
        return Math.max(1, Math.round(REFRESH_MINECRAFT_DAYS.get() * TICKS_PER_MINECRAFT_DAY));
    }

    static long claimCooldownTicks() {
        // The cast to long comes before the multiplication, and 20 is ticks per second: 10 minutes
        // gives 10 * 60 * 20 = 12000 ticks, and the 1440-minute cap gives 1,728,000.
        return (long) CLAIM_COOLDOWN_MINUTES.get() * SECONDS_PER_MINUTE * 20L;
    }

    static long abandonCooldownTicks() {
        // Same conversion as claimCooldownTicks: the default 20 minutes gives 24000 ticks.
        return (long) ABANDON_COOLDOWN_MINUTES.get() * SECONDS_PER_MINUTE * 20L;
    }
}
