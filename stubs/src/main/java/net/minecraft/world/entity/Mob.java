// Stand-in for Minecraft 1.20.1's Mob (host).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private boolean baby;
    public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }
    public boolean m_6162_() { return baby; }
}
