// Stand-in for Minecraft 1.20.1's Mth (host): only the members the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}
    public static float m_14177_(float degrees) { // wrapDegrees: into [-180, 180).
        float d = degrees % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static float m_14031_(float radians) { return (float) Math.sin(radians); }
    public static float m_14089_(float radians) { return (float) Math.cos(radians); }
}
