package net.solnomex.beasts_and_bounties.feature.bestiary.client;

import net.minecraft.client.Minecraft;

/**
 * Text scales snapped so that one font pixel covers a whole number of screen pixels, never less
 * than one.
 */
public final class GuiText {
    private static final float BODY_TARGET_SCALE = 0.75f;
    private static final float SMALL_TARGET_SCALE = 0.5f;

    private GuiText() {
    }

    /** Scale near {@link #BODY_TARGET_SCALE}, snapped to whole screen pixels. */
    public static float pixelSnappedBodyScale() {
        return pixelSnapped(BODY_TARGET_SCALE);
    }

    /** Scale near {@link #SMALL_TARGET_SCALE}, snapped to whole screen pixels. */
    public static float pixelSnappedSmallScale() {
        return pixelSnapped(SMALL_TARGET_SCALE);
    }

    private static float pixelSnapped(final float targetScale) {
        final double guiScale = Minecraft.m_91087_().m_91268_().m_85449_();
        // Example at GUI scale 3 with target 0.75: round(2.25) = 2, giving 2/3. At GUI scale 1
        // with target 0.5: round(0.5) = 1, giving 1.0. The max keeps at least 1 screen pixel per
        // font pixel.
        return (float) (Math.max(1L, Math.round(guiScale * targetScale)) / guiScale);
    }
}
