// Stand-in for Minecraft 1.20.1's LivingEntity (host).
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private float health;
    private float absorption;
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = m_21233_();
    }
    // getAttribute: every attribute is present here, at its default base value.
    public AttributeInstance m_21051_(Attribute attribute) {
        return attribute == null ? null : attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }
    public double m_21133_(Attribute attribute) { return m_21051_(attribute).m_22135_(); }
    /**
     * Caps the stored health at the current max health, unlike the game, which returns the stored
     * value even after max health drops.
     */
    public float m_21223_() { return Math.min(health, m_21233_()); }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public float m_6103_() { return absorption; }
    public void m_7911_(float absorption) { this.absorption = Math.max(0.0F, absorption); }
    public boolean m_6162_() { return false; }
    public RandomSource m_217043_() { return f_19796_; }
    // getLootTable: the type's default, minecraft:entities/<name>.
    public ResourceLocation m_5743_() { return m_6095_().m_20677_(); }
    /**
     * No method here fills hands, so this always gives the empty stack.
     */
    public ItemStack m_21120_(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.f_41583_); }
    public boolean m_6084_() { return super.m_6084_() && m_21223_() > 0.0F; }
}
