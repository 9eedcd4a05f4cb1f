/*
 * Holds a bestiary GUI texture path together with the texture's full pixel size. It can draw the
 * texture whole or stretched, draw a same-size sub-region, or draw it nine-sliced. Every draw
 * passes width and height as the texture size, so all UV coordinates are in the sprite's own
 * pixels. The nine-slice pastes the corners at their own size and stretches the edges and the
 * middle through the private helper.
 */
package net.solnomex.beasts_and_bounties.feature.bestiary.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.solnomex.beasts_and_bounties.BeastsAndBountiesMod;

/** A whole GUI texture with its pixel size, drawn whole, by region or nine-sliced. */
public record Sprite(ResourceLocation texture, int width, int height) {
    public static Sprite of(final String name, final int width, final int height) {
        // The name is placed inside the bestiary sprite folder and given a .png suffix. width and
        // height must equal the image's real size, since they are used as the texture dimensions
        // for UV mapping.
        return new Sprite(BeastsAndBountiesMod.id("textures/gui/sprites/bestiary/" + name + ".png"), width, height);
    }

    public void draw(final GuiGraphics graphics, final int x, final int y) {
        draw(graphics, x, y, width, height);
    }

    public void draw(final GuiGraphics graphics, final int x, final int y, final int drawnWidth, final int drawnHeight) {
        // The source is always the whole texture, so any drawn size other than width by height
        // stretches the full image.
        graphics.m_280411_(texture, x, y, drawnWidth, drawnHeight, 0, 0, width, height, width, height);
    }

    // Draws with standard alpha blending.
    public void drawBlended(final GuiGraphics graphics, final int x, final int y, final int drawnWidth, final int drawnHeight) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        draw(graphics, x, y, drawnWidth, drawnHeight);
        // Blending is always turned off afterwards, even if it was on before the call.
        RenderSystem.disableBlend();
    }

    public void drawRegion(final GuiGraphics graphics, final int u, final int v, final int x, final int y,
                           final int regionWidth, final int regionHeight) {
        // The drawn size equals the source size, so the region appears on screen at its texture
        // size.
        graphics.m_280411_(texture, x, y, regionWidth, regionHeight, u, v, regionWidth, regionHeight, width, height);
    }

    // Nine-slices the sprite into the target area: corners pasted raw, edges/middle stretched.
    public void drawNineSliced(final GuiGraphics graphics, final int x, final int y,
                               final int drawnWidth, final int drawnHeight, final int border) {
        // For a 32x32 sprite with border 4 drawn at 100x50, the inner part is 24x24 and the middle
        // is 92x42. The top edge stretches 24 pixels to 92. The drawn size must be at least twice
        // the border, or the middle sizes become negative.
        final int innerWidth = width - 2 * border;
        final int innerHeight = height - 2 * border;
        final int middleWidth = drawnWidth - 2 * border;
        final int middleHeight = drawnHeight - 2 * border;
        drawRegion(graphics, 0, 0, x, y, border, border);
        drawStretched(graphics, border, 0, x + border, y, middleWidth, border, innerWidth, border);
        drawRegion(graphics, width - border, 0, x + drawnWidth - border, y, border, border);
        // The middle row has the left edge, the center and the right edge, each stretched to
        // middleHeight.
        drawStretched(graphics, 0, border, x, y + border, border, middleHeight, border, innerHeight);
        drawStretched(graphics, border, border, x + border, y + border, middleWidth, middleHeight, innerWidth, innerHeight);
        drawStretched(graphics, width - border, border, x + drawnWidth - border, y + border, border, middleHeight, border, innerHeight);
        // The bottom row mirrors the top one, with source v taken from height minus border.
        drawRegion(graphics, 0, height - border, x, y + drawnHeight - border, border, border);
        drawStretched(graphics, border, height - border, x + border, y + drawnHeight - border, middleWidth, border, innerWidth, border);
        drawRegion(graphics, width - border, height - border, x + drawnWidth - border, y + drawnHeight - border, border, border);
    }

    private void drawStretched(final GuiGraphics graphics, final int u, final int v, final int x, final int y,
                               final int drawnWidth, final int drawnHeight, final int regionWidth, final int regionHeight) {
        // Unlike drawRegion, the drawn and source sizes here may differ, which scales the region.
        graphics.m_280411_(texture, x, y, drawnWidth, drawnHeight, u, v, regionWidth, regionHeight, width, height);
    }
}
