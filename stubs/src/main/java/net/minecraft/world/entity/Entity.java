// Stand-in for Minecraft 1.20.1's Entity (host).
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private boolean removed;
    private CompoundTag persistentData;
    public RandomSource f_19796_ = RandomSource.m_216327_(); // Host: public and replaceable so a run can seed it.
    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }
    public UUID m_20148_() { return uuid; }
    public int m_19879_() { return id; }
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; } // Host: move to another level (respawn).
    public EntityType<?> m_6095_() { return type; }
    public MinecraftServer m_20194_() { return level.m_7654_(); }
    public void m_6034_(double x, double y, double z) { // setPos
        this.x = x;
        this.y = y;
        this.z = z;
    }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20318_(float partialTick) { return m_20182_(); } // getPosition(partialTick): no interpolation here.
    public Vec3 m_146892_() { return new Vec3(x, y + m_20192_(), z); }
    /**
     * Every entity here, players included, gets 0.85 of its height, whereas in the game a standing
     * player's eyes sit at 1.62, not 1.8 × 0.85 = 1.53.
     */
    public float m_20192_() { return m_20206_() * 0.85F; }
    public float m_20205_() { return type.m_20678_(); }
    public float m_20206_() { return type.m_20679_(); }
    public AABB m_20191_() {
        double half = m_20205_() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + m_20206_(), z + half);
    }
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }
    public double m_20280_(Entity other) { return m_20182_().m_82557_(other.m_20182_()); }
    public float m_146908_() { return yRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public float m_146909_() { return xRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    public float m_5675_(float partialTick) { return yRot; }
    public Component m_5446_() { return type.m_20676_(); }
    /**
     * Nothing sets removed, so this stays true even after removeEntity, while the game counts a
     * removed entity as not alive.
     */
    public boolean m_6084_() { return !removed; }
    // Forge: data kept with the entity (players keep PlayerPersisted across respawn).
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }
    public String toString() {
        return getClass().getSimpleName() + "[" + EntityType.m_20613_(type) + " #" + id + " " + x + "," + y + "," + z + "]";
    }
}
