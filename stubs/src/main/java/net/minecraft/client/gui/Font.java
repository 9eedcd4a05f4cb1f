// Stand-in for Minecraft 1.20.1's Font (client): fixed 6 px glyphs, so widths and wrapping are plain sums.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int GLYPH_WIDTH = 6;
    public final int f_92710_ = 9;

    /**
     * Counts every code point, formatting codes included; Minecraft's width skips formatting codes
     * and sums each glyph's real width.
     */
    public int m_92895_(String text) { return text.codePointCount(0, text.length()) * GLYPH_WIDTH; }

    public int m_92852_(FormattedText text) { return m_92895_(text.getString()); }

    public int m_92724_(FormattedCharSequence text) { return m_92895_(plain(text)); }

    public String m_92834_(String text, int width) {
        int chars = Math.max(0, width / GLYPH_WIDTH);
        return text.codePointCount(0, text.length()) <= chars ? text : text.substring(0, text.offsetByCodePoints(0, chars));
    }

    /**
     * Returns plain text and drops the styles, unlike Minecraft's, which keeps them on the cut
     * text.
     */
    public FormattedText m_92854_(FormattedText text, int width) {
        return Component.m_237113_(m_92834_(text.getString(), width));
    }

    /** Word-wraps at the width (a word longer than a line is cut); "\n" breaks; styles are kept. */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int width) {
        List<Style> styles = new ArrayList<>();
        List<Integer> chars = new ArrayList<>();
        FormattedCharSequence sequence = (text instanceof Component component ? component
                : Component.m_237113_(text.getString())).m_7532_();
        sequence.accept((index, style, codePoint) -> {
            styles.add(style);
            chars.add(codePoint);
            return true;
        });
        int perLine = Math.max(1, width / GLYPH_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        while (start < chars.size()) {
            int end = start;
            int lastSpace = -1;
            while (end < chars.size() && chars.get(end) != '\n' && end - start < perLine) {
                if (chars.get(end) == ' ') lastSpace = end;
                end++;
            }
            int next = end;
            if (end < chars.size() && chars.get(end) == '\n') {
                next = end + 1;
            } else if (end < chars.size() && chars.get(end) != ' ' && lastSpace > start) {
                end = lastSpace;
                next = lastSpace + 1;
            } else if (end < chars.size() && chars.get(end) == ' ') {
                next = end + 1;
            }
            lines.add(line(styles.subList(start, end), chars.subList(start, end)));
            start = next;
        }
        if (lines.isEmpty()) lines.add(FormattedCharSequence.f_13691_);
        return lines;
    }

    private static FormattedCharSequence line(List<Style> styles, List<Integer> chars) {
        List<Style> lineStyles = List.copyOf(styles);
        List<Integer> lineChars = List.copyOf(chars);
        return sink -> {
            for (int i = 0; i < lineChars.size(); i++) {
                if (!sink.accept(i, lineStyles.get(i), lineChars.get(i))) return false;
            }
            return true;
        };
    }

    /** Host-only: the plain text of a character sequence. */
    public static String plain(FormattedCharSequence text) {
        StringBuilder out = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        return out.toString();
    }
}
