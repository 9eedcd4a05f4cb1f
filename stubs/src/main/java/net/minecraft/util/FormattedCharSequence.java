// Stand-in for Minecraft 1.20.1's FormattedCharSequence (host).
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public interface FormattedCharSequence {
    FormattedCharSequence f_13691_ = sink -> true;
    boolean accept(FormattedCharSink sink);
    static FormattedCharSequence m_13714_(String text, Style style) { // forward(String, Style)
        return sink -> {
            for (int i = 0, n = 0; i < text.length(); n++) {
                int cp = text.codePointAt(i);
                // n counts code points; the game passes the char offset in text and replaces a
                // lone surrogate with U+FFFD.
                if (!sink.accept(n, style, cp)) return false;
                i += Character.charCount(cp);
            }
            return true;
        };
    }
    default String getString() { // Host: the plain text.
        StringBuilder out = new StringBuilder();
        accept((index, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        return out.toString();
    }
}
