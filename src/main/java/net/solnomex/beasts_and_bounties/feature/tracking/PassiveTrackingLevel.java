package net.solnomex.beasts_and_bounties.feature.tracking;

/** The passive rung: an occasional ping. */
public enum PassiveTrackingLevel {
    /** Level 1: direction only, coarse (4 directions). */
    SCENT(4, false, false),
    /** Level 2: direction plus rough distance, 8 directions. */
    TRAIL(8, true, false),
    /** Level 3: direction, distance, and a wisp heading toward the creature. */
    TRACK(8, true, true);

    private final int directions;
    private final boolean showsDistance;
    private final boolean showsWispTrail;

    PassiveTrackingLevel(int directions, boolean showsDistance, boolean showsWispTrail) {
        this.directions = directions;
        this.showsDistance = showsDistance;
        this.showsWispTrail = showsWispTrail;
    }

    public static PassiveTrackingLevel of(int level) {
        // Levels are 1-based: of(1) is SCENT and of(3) is TRACK. Zero or anything above 3 throws.
        return values()[level - 1];
    }

    public int level() {
        // The inverse of of(): TRACK.level() is 3.
        return ordinal() + 1;
    }

    public int range() {
        return config().range().get();
    }

    public int pingIntervalTicks() {
        // Int arithmetic is enough here: the largest allowed value, 3600 seconds, gives 72000
        // ticks. The default 15 seconds gives 300 ticks.
        return config().pingIntervalSeconds().get() * 20;
    }

    /** The facing sectors the ping reports: 4 for level 1, 8 for the finer tiers. */
    public int directions() {
        return directions;
    }

    /** Levels 2 and 3 say roughly how far away the creature is; level 1 does not. */
    public boolean showsDistance() {
        return showsDistance;
    }

    /** Level 3 also trails a wisp. */
    public boolean showsWispTrail() {
        return showsWispTrail;
    }

    private TrackingConfig.PassiveLevel config() {
        // Looked up by ordinal, so constant order must match the config's level1 to level3
        // sections.
        return TrackingConfig.PASSIVE_LEVELS[ordinal()];
    }
}
