// Stand-in for Minecraft 1.20.1's GuiGraphics (client): records the text drawn, with its on-screen position.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public class GuiGraphics {
    /** Host-only: one drawn string; x and y are where it lands after the pose (scale) is applied. */
    public record Text(String text, float x, float y, float scale, int color) {
        @Override
        public String toString() { return String.format("(%.0f,%.0f) %s", x, y, text); }
    }

    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource buffers;
    private final PoseStack pose = new PoseStack();
    private final List<Text> texts = new ArrayList<>();
    private int fills, blits, items, scissors;

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource buffers) {
        this.minecraft = minecraft;
        this.buffers = buffers;
    }

    public int m_280182_() { return minecraft.m_91268_().m_85445_(); }

    public int m_280206_() { return minecraft.m_91268_().m_85446_(); }

    public PoseStack m_280168_() { return pose; }

    public MultiBufferSource.BufferSource m_280091_() { return buffers; }

    public void m_280262_() {}

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text.isEmpty()) return x;
        Vector3f at = pose.m_85850_().m_252922_().transformPosition(x, y, 0, new Vector3f());
        float scale = pose.m_85850_().m_252922_().getScale(new Vector3f()).y;
        texts.add(new Text(text, at.x, at.y, scale, color));
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, Font.plain(text), x, y, color, shadow);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { if (color >>> 24 != 0) fills++; } // a zero-alpha fill shows nothing

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        blits++;
    }

    public void m_280480_(ItemStack stack, int x, int y) { items++; }

    /** Draws the stack's count as the real one does, when it is not 1. */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41613_() != 1) {
            String count = String.valueOf(stack.m_41613_());
            m_280056_(font, count, x + 19 - 2 - font.m_92895_(count), y + 6 + 3, 0xFFFFFF, true);
        }
    }

    public void m_280588_(int x1, int y1, int x2, int y2) { scissors++; }

    public void m_280618_() { scissors--; }

    /** Host-only: the text drawn so far, in drawing order. */
    public List<Text> texts() { return texts; }

    /** Host-only: the drawn strings, one per line. */
    public String text() {
        StringBuilder out = new StringBuilder();
        for (Text text : texts) out.append(text.text()).append('\n');
        return out.toString();
    }

    /** Host-only: counts of the other draws (fills that show), and whether pushes/pops and scissors are balanced. */
    public int fills() { return fills; }

    public int blits() { return blits; }

    public int items() { return items; }

    public boolean balanced() { return pose.depth() == 1 && scissors == 0; }
}
