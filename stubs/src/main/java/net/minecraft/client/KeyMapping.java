// Stand-in for Minecraft 1.20.1's KeyMapping (client): a named key the host presses and releases.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private final InputConstants.Type type;
    private final int keyCode;
    private final String category;
    private boolean down;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.type = type;
        this.keyCode = keyCode;
        this.category = category;
    }

    public boolean m_90857_() { return down; }

    public String m_90860_() { return name; }


    /** The bound key's name: letters and digits as themselves, other keys by code. */
    public Component m_90863_() {
        boolean printable = type == InputConstants.Type.KEYSYM
                && (keyCode >= 'A' && keyCode <= 'Z' || keyCode >= '0' && keyCode <= '9');
        return Component.m_237113_(printable ? Character.toString((char) keyCode) : "Key " + keyCode);
    }

    /** Host-only: the keyboard holds the key down, or lets it go. */
    public void setDown(boolean down) { this.down = down; }
}
