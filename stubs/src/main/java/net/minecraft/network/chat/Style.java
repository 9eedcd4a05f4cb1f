// Stand-in for Minecraft 1.20.1's Style (host).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color, String colorName, boolean bold, boolean italic) {
    public static final Style f_131099_ = new Style(null, null, false, false); // EMPTY
    public Style m_131157_(ChatFormatting f) { // applyFormat
        return switch (f) {
            case BOLD -> new Style(color, colorName, true, italic);
            case ITALIC -> new Style(color, colorName, bold, true);
            case RESET -> f_131099_;
            default -> f.m_126665_() == null ? this : new Style(f.m_126665_(), f.m_126666_(), bold, italic);
        };
    }
}
