// Stand-in for Minecraft 1.20.1's Gui (client): the action-bar (overlay) message.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class Gui {
    protected final Minecraft f_92986_;
    private Component overlayMessage;
    private int overlayMessageTime;

    public Gui(Minecraft minecraft) { f_92986_ = minecraft; }

    public void m_93063_(Component message, boolean animateColor) {
        overlayMessage = message;
        overlayMessageTime = 60;
    }

    /** Host-only: the action-bar message still showing, or null. */
    public Component overlayMessage() { return overlayMessageTime > 0 ? overlayMessage : null; }

    /** Host-only: one client tick of the message's 60-tick life. */
    public void tick() { if (overlayMessageTime > 0) overlayMessageTime--; }

    /** Host-only: draws the action-bar message above the hotbar, as the real HUD does. */
    public void renderOverlayMessage(GuiGraphics graphics) {
        Component message = overlayMessage();
        if (message == null) return;
        Font font = f_92986_.f_91062_;
        graphics.m_280614_(font, message, (graphics.m_280182_() - font.m_92852_(message)) / 2,
                graphics.m_280206_() - 68 - 4, 0xFFFFFF, true);
    }
}
