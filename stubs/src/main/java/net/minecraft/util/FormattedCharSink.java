// Stand-in for Minecraft 1.20.1's FormattedCharSink (host): receives styled code points.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public interface FormattedCharSink {
    boolean accept(int index, Style style, int codePoint);
}
