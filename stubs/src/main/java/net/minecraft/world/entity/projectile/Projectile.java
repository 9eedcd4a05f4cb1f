// Stand-in for Minecraft 1.20.1's Projectile (host): a shot with its shooter (the arrow).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public class Projectile extends Entity implements TraceableEntity {
    private Entity owner;
    public Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }
    public void m_5602_(Entity owner) { this.owner = owner; }
    public Entity m_19749_() { return owner; }
}
