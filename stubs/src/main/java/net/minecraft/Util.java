// Stand-in for Minecraft 1.20.1's Util (host): only the members the mod calls.
package net.minecraft;

public final class Util {
    private Util() {}
    public static long m_137550_() { return System.nanoTime() / 1_000_000L; } // Milliseconds from a monotonic clock.
}
