// Stand-in for Minecraft 1.20.1's Window (client): the GUI scale and the GUI-scaled size.
package com.mojang.blaze3d.platform;

public final class Window {
    private int width = 854;
    private int height = 480;
    private double guiScale = 2.0;

    public double m_85449_() { return guiScale; }

    public int m_85445_() { return (int) Math.ceil(width / guiScale); }

    public int m_85446_() { return (int) Math.ceil(height / guiScale); }

    /** Host-only: framebuffer size and GUI scale (default 854x480 at scale 2, i.e. 427x240). */
    public void set(int framebufferWidth, int framebufferHeight, double scale) {
        width = framebufferWidth;
        height = framebufferHeight;
        guiScale = scale;
    }
}
