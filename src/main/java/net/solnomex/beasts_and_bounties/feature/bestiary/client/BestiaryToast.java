/*
 * Shows a bestiary toast with a fixed icon, a yellow title and a white message. show asks the
 * toast component for a visible toast of this class. If there is none, it queues a new one.
 * Otherwise it replaces that toast's text and sets restartTimer. The next render call then sets
 * shownSinceMillis to the current toast time, so the display period starts over. Rendering reports
 * SHOW until the time since that start reaches five seconds scaled by the toast component's
 * multiplier.
 */
package net.solnomex.beasts_and_bounties.feature.bestiary.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.network.chat.Component;

/** Bestiary milestone toast; a new milestone updates the visible one instead of stacking another. */
public final class BestiaryToast implements Toast {
    private static final Sprite BACKGROUND_SPRITE = Sprite.of("toast", 160, 32);
    private static final Sprite ICON_SPRITE = Sprite.of("icon_overview", 16, 16);
    private static final long DISPLAY_MILLIS = 5000L;
    private static final int ICON_X = 8, ICON_Y = 8, ICON_SIZE = 16;
    private static final int TEXT_X = 30, TITLE_Y = 7, MESSAGE_Y = 18;
    private static final int TITLE_COLOR = 0xFFFF00;
    private static final int MESSAGE_COLOR = 0xFFFFFF;

    private Component title;
    private Component message;
    /**
     * Starts at zero, so a fresh toast counts its time from when it first became visible.
     */
    private long shownSinceMillis;
    /**
     * show only sets this flag because the toast's clock is passed in to render and is not
     * available to show.
     */
    private boolean restartTimer;

    private BestiaryToast(final Component title, final Component message) {
        this.title = title;
        this.message = message;
    }

    public static void show(final Component title, final Component message) {
        final ToastComponent toasts = Minecraft.m_91087_().m_91300_();
        final BestiaryToast visible = toasts.m_94926_(BestiaryToast.class, f_94894_);
        if (visible == null) {
            toasts.m_94922_(new BestiaryToast(title, message));
        } else {
            visible.title = title;
            visible.message = message;
            visible.restartTimer = true;
        }
    }

    @Override
    public Visibility m_7172_(final GuiGraphics graphics, final ToastComponent toasts, final long timeSinceLastVisible) {
        if (restartTimer) {
            // An update arriving at 3200 ms stores 3200, so with a multiplier of 1 the toast stays
            // until 8200 ms.
            shownSinceMillis = timeSinceLastVisible;
            restartTimer = false;
        }
        BACKGROUND_SPRITE.draw(graphics, 0, 0, m_7828_(), m_94899_());
        ICON_SPRITE.draw(graphics, ICON_X, ICON_Y, ICON_SIZE, ICON_SIZE);
        graphics.m_280614_(toasts.m_94929_().f_91062_, title, TEXT_X, TITLE_Y, TITLE_COLOR, false);
        graphics.m_280614_(toasts.m_94929_().f_91062_, message, TEXT_X, MESSAGE_Y, MESSAGE_COLOR, false);
        final double displayMillis = DISPLAY_MILLIS * toasts.m_264542_();
        // The comparison is strict, so at exactly the scaled limit the toast already hides.
        return timeSinceLastVisible - shownSinceMillis < displayMillis ? Visibility.SHOW : Visibility.HIDE;
    }
}
