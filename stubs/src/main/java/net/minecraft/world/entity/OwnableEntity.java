// Stand-in for Minecraft 1.20.1's OwnableEntity (host).
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;

public interface OwnableEntity {
    UUID m_21805_();
    Level m_9236_();
    default LivingEntity m_269323_() { // getOwner: the owning player, when in the level.
        UUID owner = m_21805_();
        return owner == null ? null : m_9236_().m_46003_(owner);
    }
}
