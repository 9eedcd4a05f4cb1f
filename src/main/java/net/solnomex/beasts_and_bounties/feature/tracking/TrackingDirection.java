package net.solnomex.beasts_and_bounties.feature.tracking;

import java.util.Locale;

import net.minecraft.util.Mth;

/**
 * Which way from the player a tracked creature lies, relative to where the player faces.
 */
public enum TrackingDirection {
    /**
     * Order matters: these run clockwise from AHEAD, and with 8 directions each index is a
     * 45-degree step. FOUR_WAY must stay the even indices.
     */
    AHEAD, AHEAD_RIGHT, RIGHT, BEHIND_RIGHT,
    BEHIND, BEHIND_LEFT, LEFT, AHEAD_LEFT;

    private static final TrackingDirection[] FOUR_WAY = { AHEAD, RIGHT, BEHIND, LEFT };
    private static final float FULL_TURN = 360f;

    /**
     * The facing sector a yaw offset falls into: a full turn split into {@code directions}
     * equal slices. With 4 directions only the four main ones are used.
     */
    public static TrackingDirection fromRelativeYaw(float relativeYaw, int directions) {
        float sector = FULL_TURN / directions;
        // floorMod folds negative and full-turn results back into range. With 8 directions: 100 /
        // 45 rounds to 2 (RIGHT), -100 / 45 rounds to -2 and folds to 6 (LEFT), 170 / 45 rounds to
        // 4 (BEHIND).
        int index = Math.floorMod(Math.round(Mth.m_14177_(relativeYaw) / sector), directions);
        // Any count but 4 indexes all eight values, so it must be 8. The passive levels use only 4
        // and 8.
        return directions == FOUR_WAY.length ? FOUR_WAY[index] : values()[index];
    }

    /** The entity yaw, in degrees, pointing from one spot toward another. */
    public static float yawTowards(double fromX, double fromZ, double toX, double toZ) {
        // Radians to degrees, as a float factor.
        return (float) (Mth.m_14136_(toZ - fromZ, toX - fromX) * 57.2957763671875) - 90f;
    }

    /** The lang key fragment for this direction, e.g. {@code "ahead_right"}. */
    public String key() {
        return name().toLowerCase(Locale.ROOT);
    }
}
