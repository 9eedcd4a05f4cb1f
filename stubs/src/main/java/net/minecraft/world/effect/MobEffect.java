// Stand-in for Minecraft 1.20.1's MobEffect (host): an effect kind and its category.
package net.minecraft.world.effect;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }
    public MobEffectCategory m_19483_() { return category; }
}
