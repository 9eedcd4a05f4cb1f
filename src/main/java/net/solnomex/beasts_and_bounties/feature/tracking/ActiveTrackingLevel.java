package net.solnomex.beasts_and_bounties.feature.tracking;

/** The active keybind: a timed hunt with a cooldown. */
public enum ActiveTrackingLevel {
    /** Level 1: the hunt arrow, nothing glows. */
    HUNT(Glow.NONE),
    /** Level 2: level 1 plus the nearest creature glowing. */
    SIGHT(Glow.NEAREST),
    /** Level 3: level 1 plus every nearby creature glowing. */
    MARK(Glow.ALL);

    /** Who a hunt makes glow. */
    public enum Glow {NONE, NEAREST, ALL}

    private final Glow glow;

    ActiveTrackingLevel(Glow glow) {
        this.glow = glow;
    }

    /**
     * Levels are 1-based: of(1) is HUNT and of(3) is MARK. Zero, a negative, or anything above 3
     * throws ArrayIndexOutOfBoundsException, so callers must rule out 0 first.
     */
    public static ActiveTrackingLevel of(int level) {
        return values()[level - 1];
    }

    /** Shared by every hunt: creatures glow within this many blocks. */
    public static int glowRange() {
        return TrackingConfig.GLOW_RANGE.get();
    }

    /** Shared by every hunt: ticks between target scans. */
    public static int scanIntervalTicks() {
        return TrackingConfig.HUNT_SCAN_INTERVAL_TICKS.get();
    }

    public long durationTicks() {
        // Seconds times 20 ticks, done in long: the default 30 seconds gives 600 ticks.
        return config().durationSeconds().get() * 20L;
    }

    public long cooldownTicks() {
        return config().cooldownSeconds().get() * 20L;
    }

    public int arrowRange() {
        return config().arrowRange().get();
    }

    public Glow glow() {
        return glow;
    }

    private TrackingConfig.ActiveLevel config() {
        // The ordinal indexes the config array, so reordering these constants also reorders which
        // config section each level reads.
        return TrackingConfig.ACTIVE_LEVELS[ordinal()];
    }
}
