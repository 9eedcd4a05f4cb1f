// Stand-in for Minecraft 1.20.1's BuiltInRegistries (host).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>("sound_event");
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>("mob_effect");
    public static final Registry<Block> BLOCK = new Registry<>("block");
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>("entity_type");
    public static final Registry<Item> ITEM = new Registry<>("item");
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new Registry<>("particle_type");
    public static final Registry<Attribute> ATTRIBUTE = new Registry<>("attribute");
    static {
        // Loading these classes registers their vanilla entries; then the items loot, tests and bounties use.
        Object[] bootstrap = {SoundEvents.f_11713_, MobEffects.f_19596_, EntityType.ZOMBIE, Attributes.f_22276_};
        for (String name : ("rotten_flesh bone arrow string spider_eye gunpowder redstone glass_bottle ender_pearl leather porkchop"
            + " beef emerald diamond gold_ingot iron_ingot gold_nugget book paper bread experience_bottle stick").split(" ")) {
            // Every item gets default properties, so ender_pearl stacks to 64 here, not
            // Minecraft's 16.
            ITEM.register(new ResourceLocation(name), new Item(new Item.Properties()));
        }
    }
}
