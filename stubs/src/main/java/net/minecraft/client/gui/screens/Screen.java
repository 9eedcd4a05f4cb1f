// Stand-in for Minecraft 1.20.1's Screen (client): size, font, widgets, focus, rendering and input.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;
    public final List<Renderable> f_169369_ = new ArrayList<>();
    private final List<GuiEventListener> children = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) { f_96539_ = title; }


    public final void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        // Rebuilds the widgets on every call; Minecraft runs init only the first time and
        // repositions them afterwards.
        m_232761_();
    }


    protected void m_7856_() {}

    protected void m_232761_() {
        f_169369_.clear();
        children.clear();
        focused = null;
        m_7856_();
    }

    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        f_169369_.add(widget);
        children.add(widget);
        return widget;
    }



    public void m_7522_(GuiEventListener listener) {
        if (focused != null && focused != listener) focused.m_93692_(false);
        if (listener != null) listener.m_93692_(true);
        focused = listener;
    }

    protected void m_264313_(GuiEventListener listener) { m_7522_(listener); }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : f_169369_) renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    public void m_280273_(GuiGraphics graphics) {}

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : children) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                m_7522_(child);
                return true;
            }
        }
        return false;
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Scrolling goes to the focused child; Minecraft sends it to the child under the mouse.
        return focused != null && focused.m_6050_(mouseX, mouseY, delta);
    }

    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape always closes; Minecraft checks shouldCloseOnEsc and moves focus with Tab and
        // arrow keys.
        if (keyCode == 256) {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    public boolean m_5534_(char character, int modifiers) {
        return focused != null && focused.m_5534_(character, modifiers);
    }

    public void m_7379_() { f_96541_.m_91152_(null); }

    public void m_7861_() {}
}
