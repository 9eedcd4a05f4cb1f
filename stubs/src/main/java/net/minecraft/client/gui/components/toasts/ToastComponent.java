// Stand-in for Minecraft 1.20.1's ToastComponent (client): queued and visible toasts, drawn top-right.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class ToastComponent {
    private static final int SLOTS = 5;
    private final Minecraft minecraft;
    private final List<Shown> visible = new ArrayList<>();
    private final Deque<Toast> queued = new ArrayDeque<>();

    private static final class Shown {
        final Toast toast;
        long since = -1;

        Shown(Toast toast) { this.toast = toast; }
    }

    public ToastComponent(Minecraft minecraft) { this.minecraft = minecraft; }

    public void m_94922_(Toast toast) { queued.add(toast); }

    public <T extends Toast> T m_94926_(Class<? extends T> toastClass, Object token) {
        for (Shown shown : visible) {
            if (toastClass.isInstance(shown.toast) && shown.toast.m_7283_().equals(token)) return toastClass.cast(shown.toast);
        }
        for (Toast toast : queued) {
            if (toastClass.isInstance(toast) && toast.m_7283_().equals(token)) return toastClass.cast(toast);
        }
        return null;
    }

    public Minecraft m_94929_() { return minecraft; }

    /**
     * Fixed at 1.0; Minecraft reads it from the notification display time option.
     */
    public double m_264542_() { return 1.0; }

    public void m_94919_() {
        visible.clear();
        queued.clear();
    }


    /** Host-only: draws the toasts as of the given millisecond clock; hidden ones leave. */
    public void render(GuiGraphics graphics, long nowMillis) {
        while (visible.size() < SLOTS && !queued.isEmpty()) visible.add(new Shown(queued.poll()));
        int y = 0;
        for (Shown shown : List.copyOf(visible)) {
            if (shown.since < 0) shown.since = nowMillis;
            graphics.m_280168_().m_85836_();
            // Drawn fully in place and stacked by height; Minecraft slides toasts in and out and
            // puts them in fixed 32-pixel slots.
            graphics.m_280168_().m_252880_(graphics.m_280182_() - shown.toast.m_7828_(), y, 800.0F);
            Toast.Visibility visibility = shown.toast.m_7172_(graphics, this, nowMillis - shown.since);
            graphics.m_280168_().m_85849_();
            y += shown.toast.m_94899_();
            // A hidden toast leaves at once and plays no sound; Minecraft plays the slide-out
            // before freeing its slot.
            if (visibility == Toast.Visibility.HIDE) visible.remove(shown);
        }
    }

    /** Host-only: the toasts on screen (after the last render), then those waiting. */
    public List<Toast> toasts() {
        List<Toast> all = new ArrayList<>();
        visible.forEach(shown -> all.add(shown.toast));
        all.addAll(queued);
        return all;
    }
}
