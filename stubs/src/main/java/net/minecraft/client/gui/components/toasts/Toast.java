// Stand-in for Minecraft 1.20.1's Toast (client).
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.GuiGraphics;

public interface Toast {
    Object f_94894_ = new Object();

    Visibility m_7172_(GuiGraphics graphics, ToastComponent toasts, long timeSinceLastVisible);

    default Object m_7283_() { return f_94894_; }

    default int m_7828_() { return 160; }

    default int m_94899_() { return 32; }

    enum Visibility { SHOW, HIDE }
}
