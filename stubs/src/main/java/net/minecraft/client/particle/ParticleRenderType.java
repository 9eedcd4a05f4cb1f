// Stand-in for Minecraft 1.20.1's ParticleRenderType (client): the render sheets, by name only.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    ParticleRenderType f_107430_ = new ParticleRenderType() {};
    ParticleRenderType f_107431_ = new ParticleRenderType() {};
}
