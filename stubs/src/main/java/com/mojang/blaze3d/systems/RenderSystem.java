// Stand-in for Minecraft 1.20.1's RenderSystem (client): render state calls that do nothing here.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {}

    public static void enableBlend() {}

    public static void disableBlend() {}

    public static void defaultBlendFunc() {}

    public static void setShaderColor(float r, float g, float b, float a) {}

    public static void runAsFancy(Runnable action) { action.run(); }
}
