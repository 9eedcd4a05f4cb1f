// Stand-in for Minecraft 1.20.1's Player (host): name, inventory, experience, luck.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    // Forge: the key, in the persistent data, of what survives death.
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final String name;
    private final Inventory inventory = new Inventory(this);
    public int f_36079_; // totalExperience
    public Player(Level level, UUID id, String name) { // Host-only constructor (the real one takes a GameProfile).
        super(EntityType.PLAYER, level);
        this.uuid = id;
        this.name = name;
    }
    public String m_6302_() { return name; }
    public Component m_7755_() { return Component.m_237113_(name); }
    public Component m_5446_() { return m_7755_(); }
    public Inventory m_150109_() { return inventory; }
    public float m_36336_() { return (float) m_21133_(Attributes.f_22286_); }
    public void m_6756_(int amount) { f_36079_ += amount; }
    public void m_5661_(Component message, boolean actionBar) {} // displayClientMessage; the server player records it.
    // playNotifySound; the server player records it.
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {}
}
