// Stand-in for Minecraft 1.20.1's EditBox (client): value, cursor, responder, typing and editing keys.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int cursor;
    private int maxLength = 32;
    private boolean bordered = true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String m_94155_() { return value; }

    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        changed();
    }

    public void m_94151_(Consumer<String> responder) { this.responder = responder; }

    public void m_94182_(boolean bordered) { this.bordered = bordered; }


    public int m_94207_() { return cursor; }

    public void m_94196_(int position) { cursor = Math.max(0, Math.min(value.length(), position)); }

    public int m_94210_() { return bordered ? f_93618_ - 8 : f_93618_; }

    public void m_94164_(String text) {
        String inserted = text.substring(0, Math.min(text.length(), maxLength - value.length()));
        value = value.substring(0, cursor) + inserted + value.substring(cursor);
        cursor += inserted.length();
        changed();
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    @Override
    public boolean m_5534_(char character, int modifiers) {
        if (!f_93624_ || !m_93696_()) return false;
        if (character < ' ' || character == 127 || character == '\u00a7') return false;
        m_94164_(Character.toString(character));
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!f_93624_ || !m_93696_()) return false;
        // Handles only these keys and ignores modifiers, so Ctrl word moves, selection and
        // clipboard keys do nothing here, unlike Minecraft.
        switch (keyCode) {
            case 259 -> { // backspace
                if (cursor > 0) {
                    value = value.substring(0, cursor - 1) + value.substring(cursor);
                    cursor--;
                    changed();
                }
            }
            case 261 -> { // delete
                if (cursor < value.length()) {
                    value = value.substring(0, cursor) + value.substring(cursor + 1);
                    changed();
                }
            }
            case 262 -> m_94196_(cursor + 1);
            case 263 -> m_94196_(cursor - 1);
            case 268 -> m_94196_(0);
            case 269 -> m_94196_(value.length());
            default -> { return false; }
        }
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!m_5953_(mouseX, mouseY)) return false;
        // Measures from the widget's left edge; Minecraft also subtracts the 4-pixel border inset
        // and adds the scroll offset.
        cursor = font.m_92834_(value, (int) mouseX - m_252754_()).length();
        return true;
    }

    @Override
    public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawn at the widget's corner with no border or scrolling; Minecraft insets bordered text
        // and draws the border.
        graphics.m_280056_(font, font.m_92834_(value, m_94210_()), m_252754_(), m_252907_(), 0xE0E0E0, true);
    }
}
