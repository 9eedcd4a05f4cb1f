// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher (client): renders nothing, remembers the call.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
    /** Host-only: the number of render calls, and the entity and buffers of the last one. */
    public int renders;
    public Entity lastEntity;
    public MultiBufferSource lastBuffers;
    private boolean shadow = true;

    public void m_114468_(boolean renderShadow) { shadow = renderShadow; }

    /** Host-only: whether shadows are on. */
    public boolean shadows() { return shadow; }

    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick,
                                             PoseStack pose, MultiBufferSource buffers, int light) {
        renders++;
        lastEntity = entity;
        lastBuffers = buffers;
    }
}
