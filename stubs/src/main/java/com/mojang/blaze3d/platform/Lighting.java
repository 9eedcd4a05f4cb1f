// Stand-in for Minecraft 1.20.1's Lighting (client): lighting set-ups that do nothing here.
package com.mojang.blaze3d.platform;

public final class Lighting {
    private Lighting() {}

    public static void m_166384_() {}

    public static void m_84931_() {}
}
