// Stand-in for Minecraft 1.20.1's ParticleOptions (host): a particle to spawn.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> m_6012_();
}
