// Stand-in for Minecraft 1.20.1's EntityTypeTest (host): selects entities of a type.
package net.minecraft.world.level.entity;

public interface EntityTypeTest<B, T extends B> {
    T m_141992_(B entity); // tryCast: the entity as T, or null.
    Class<? extends B> m_142225_();
}
