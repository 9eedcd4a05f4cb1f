// Stand-in for Forge's ForgeRegistries: each one wraps the vanilla registry in BuiltInRegistries.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Only six registries exist here, while Forge's ForgeRegistries declares many more, such as fluids
 * and enchantments, so code naming any other field will not compile against this stub.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new Wrapped<>(BuiltInRegistries.SOUND_EVENT);
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = new Wrapped<>(BuiltInRegistries.PARTICLE_TYPE);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new Wrapped<>(BuiltInRegistries.ENTITY_TYPE);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = new Wrapped<>(BuiltInRegistries.ATTRIBUTE);
    public static final IForgeRegistry<Block> BLOCKS = new Wrapped<>(BuiltInRegistries.BLOCK);
    public static final IForgeRegistry<Item> ITEMS = new Wrapped<>(BuiltInRegistries.ITEM);

    /** Host-only: the registries in the order their registration fires (blocks before items). */
    public static List<IForgeRegistry<?>> all() {
        return List.of(SOUND_EVENTS, PARTICLE_TYPES, ENTITY_TYPES, ATTRIBUTES, BLOCKS, ITEMS);
    }

    private record Wrapped<V>(Registry<V> vanilla) implements IForgeRegistry<V> {
        @Override
        public void register(ResourceLocation key, V value) {
            vanilla.register(key, value);
        }

        @Override
        public boolean containsKey(ResourceLocation key) {
            return vanilla.containsKey(key);
        }

        @Override
        public V getValue(ResourceLocation key) {
            return vanilla.get(key);
        }

        @Override
        public ResourceLocation getKey(V value) {
            return vanilla.getKey(value);
        }

        @Override
        public Set<ResourceLocation> getKeys() {
            return vanilla.keySet();
        }

        @Override
        public Collection<V> getValues() {
            return vanilla.values();
        }

        @Override
        public Codec<V> getCodec() {
            return vanilla.m_194605_();
        }
    }
}
