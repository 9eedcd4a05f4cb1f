package net.solnomex.beasts_and_bounties.feature.bestiary.client;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A plain tooltip box beside the mouse, kept on screen. */
public final class Tooltips {
    private static final int MOUSE_OFFSET = 12;
    private static final int PADDING = 3;
    private static final int SCREEN_MARGIN = 4;
    private static final int LINE_HEIGHT = 10;
    // The first line is a title, set a little apart from the lines under it.
    private static final int TITLE_GAP = 2;
    private static final int GLYPH_HEIGHT = 8;
    // Drawn above everything else on the screen, item icons included.
    private static final float Z = 400.0F;
    private static final int BACKGROUND_COLOR = 0xF0100010;
    private static final int BORDER_COLOR = 0x505000FF;
    private static final int TEXT_COLOR = 0xFFFFFF;

    private Tooltips() {
    }

    public static void render(final GuiGraphics graphics, final Font font, final List<Component> lines,
                              final int mouseX, final int mouseY) {
        if (lines.isEmpty()) {
            return;
        }
        int width = 0;
        for (final Component line : lines) {
            width = Math.max(width, font.m_92852_(line));
        }
        final int height = GLYPH_HEIGHT + (lines.size() - 1) * LINE_HEIGHT + (lines.size() > 1 ? TITLE_GAP : 0);

        // Right of and above the mouse; flipped to the left when it would leave the screen.
        int x = mouseX + MOUSE_OFFSET;
        int y = mouseY - MOUSE_OFFSET;
        if (x + width + PADDING > graphics.m_280182_() - SCREEN_MARGIN) {
            x = mouseX - MOUSE_OFFSET - width;
        }
        x = Math.max(SCREEN_MARGIN + PADDING, x);
        y = Math.max(SCREEN_MARGIN + PADDING, Math.min(y, graphics.m_280206_() - SCREEN_MARGIN - PADDING - height));

        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(0.0F, 0.0F, Z);
        graphics.m_280509_(x - PADDING, y - PADDING, x + width + PADDING, y + height + PADDING, BACKGROUND_COLOR);
        // A one-pixel border inside the background's edge.
        graphics.m_280509_(x - PADDING + 1, y - PADDING + 1, x + width + PADDING - 1, y - PADDING + 2, BORDER_COLOR);
        graphics.m_280509_(x - PADDING + 1, y + height + PADDING - 2, x + width + PADDING - 1, y + height + PADDING - 1, BORDER_COLOR);
        graphics.m_280509_(x - PADDING + 1, y - PADDING + 2, x - PADDING + 2, y + height + PADDING - 2, BORDER_COLOR);
        graphics.m_280509_(x + width + PADDING - 2, y - PADDING + 2, x + width + PADDING - 1, y + height + PADDING - 2, BORDER_COLOR);
        for (int i = 0; i < lines.size(); i++) {
            final int lineY = y + i * LINE_HEIGHT + (i > 0 ? TITLE_GAP : 0);
            graphics.m_280614_(font, lines.get(i), x, lineY, TEXT_COLOR, true);
        }
        graphics.m_280168_().m_85849_();
    }
}
