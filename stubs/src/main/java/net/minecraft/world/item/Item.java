// Stand-in for Minecraft 1.20.1's Item (host): stack size, name, and use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;

public class Item implements ItemLike {
    private final int maxStackSize;
    public Item(Properties properties) { this.maxStackSize = properties.maxStackSize; }
    public Item m_5456_() { return this; }
    // use: passes unless an item overrides it.
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Edible items pass here too, whereas the game starts eating them.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }
    public String m_5524_() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5524_()); }
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        // Gives the full id, namespace included, where the game gives only the path.
        return id == null ? super.toString() : id.toString();
    }
    public static class Properties {
        int maxStackSize = 64;
        public Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}
