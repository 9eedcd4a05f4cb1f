// Stand-in for Minecraft 1.20.1's TamableAnimal (host): a pet with an owner (the wolf).
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;

public class TamableAnimal extends Mob implements OwnableEntity {
    private UUID owner;
    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }
    public UUID m_21805_() { return owner; }
    public void m_21816_(UUID owner) { this.owner = owner; }
}
