/*
 * Draws a living entity at a GUI point. It pushes the pose, moves to the center at a fixed depth,
 * scales blocks to pixels with Z negated, shifts by half the entity's height and turns it. It then
 * renders the entity at full brightness with fancy graphics forced, and finally pops the pose and
 * switches the lighting back.
 */
package net.solnomex.beasts_and_bounties.feature.bestiary.client;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;

/** Renders a living entity into a GUI region. */
public final class EntityPreview {
    private static final float DEPTH = 50.0f;
    private static final int FULL_BRIGHT = 0xF000F0;

    private EntityPreview() {
    }

    // Half a turn about Z so the model stands upright in GUI space, centered on its mid-height.
    public static void render(final GuiGraphics graphics, final float centerX, final float centerY, final float pixelsPerBlock,
                              final LivingEntity entity, final MultiBufferSource buffers) {
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(centerX, centerY, DEPTH);
        // With 30 pixels per block, an entity 1.8 blocks tall is 54 pixels high.
        graphics.m_280168_().m_85841_(pixelsPerBlock, pixelsPerBlock, -pixelsPerBlock);
        graphics.m_280168_().m_252880_(0.0f, entity.m_20206_() / 2.0f, 0.0f);
        graphics.m_280168_().m_252781_(new Quaternionf().rotateZ((float) Math.PI));
        Lighting.m_166384_();

        final EntityRenderDispatcher dispatcher = Minecraft.m_91087_().m_91290_();
        dispatcher.m_114468_(false);
        RenderSystem.runAsFancy(() ->
                dispatcher.m_114384_(entity, 0.0, 0.0, 0.0, 0.0f, 1.0f, graphics.m_280168_(), buffers, FULL_BRIGHT));
        graphics.m_280262_();
        dispatcher.m_114468_(true);

        // Popping the pose here leaves the caller's transform as it was before this call.
        graphics.m_280168_().m_85849_();
        Lighting.m_84931_();
    }
}
