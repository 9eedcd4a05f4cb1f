// Stand-in for Minecraft 1.20.1's MobEffects (host): a few vanilla effects, registered.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    private MobEffects() {}
    public static final MobEffect f_19596_ = register("speed", MobEffectCategory.BENEFICIAL, 0x33EBFF); // MOVEMENT_SPEED
    // DAMAGE_BOOST (strength)
    public static final MobEffect f_19600_ = register("strength", MobEffectCategory.BENEFICIAL, 0xFFC700);
    // REGENERATION
    public static final MobEffect f_19605_ = register("regeneration", MobEffectCategory.BENEFICIAL, 0xCD5CAB);
    public static final MobEffect f_19613_ = register("weakness", MobEffectCategory.HARMFUL, 0x484D48); // WEAKNESS
    public static final MobEffect f_19614_ = register("poison", MobEffectCategory.HARMFUL, 0x87A363); // POISON
    /**
     * Each effect here is a plain MobEffect with no attribute modifiers, unlike the game, where
     * speed, strength and weakness change attributes.
     */
    private static MobEffect register(String name, MobEffectCategory category, int color) {
        return BuiltInRegistries.MOB_EFFECT.register(new ResourceLocation(name), new MobEffect(category, color));
    }
}
