// Stand-in for Minecraft 1.20.1's DamageSource (host).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity directEntity;
    private final Entity causingEntity;
    // Host-only constructor (the real one takes a damage type holder): a projectile is direct, its shooter causing.
    public DamageSource(String msgId, Entity directEntity, Entity causingEntity) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }
    // Host-only: a melee hit (or no entity at all when null).
    public DamageSource(String msgId, Entity attacker) { this(msgId, attacker, attacker); }
    public Entity m_7639_() { return causingEntity; } // getEntity: the entity responsible.
    public Entity m_7640_() { return directEntity; } // getDirectEntity
}
