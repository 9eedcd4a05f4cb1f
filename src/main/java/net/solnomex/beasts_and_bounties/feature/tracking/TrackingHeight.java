package net.solnomex.beasts_and_bounties.feature.tracking;

import java.util.Locale;
import java.util.Optional;

/** How far above or below the player a creature is, when far enough for it to matter. */
public enum TrackingHeight {
    ABOVE, BELOW;

    /** Empty within {@link TrackingConfig#HEIGHT_HINT_BLOCKS} of the same level. */
    public static Optional<TrackingHeight> of(double heightDifference) {
        double threshold = TrackingConfig.HEIGHT_HINT_BLOCKS.get();
        // Strict comparisons: with the default of 4, a difference of exactly 4.0 gives empty and
        // 4.1 gives ABOVE. A threshold of 0 hints at any non-zero difference.
        if (heightDifference > threshold) {
            return Optional.of(ABOVE);
        }
        if (heightDifference < -threshold) {
            return Optional.of(BELOW);
        }
        return Optional.empty();
    }

    /** The lang key fragment for this height, e.g. {@code "above"}. */
    public String key() {
        return name().toLowerCase(Locale.ROOT);
    }
}
