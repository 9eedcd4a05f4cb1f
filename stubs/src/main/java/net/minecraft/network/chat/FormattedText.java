// Stand-in for Minecraft 1.20.1's FormattedText (host): a piece of text with its plain string.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
