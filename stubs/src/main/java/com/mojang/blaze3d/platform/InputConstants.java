// Stand-in for Minecraft 1.20.1's InputConstants (client): only the key types.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}

    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
