// Stand-in for Minecraft 1.20.1's LootTable (host).
package net.minecraft.world.level.storage.loot;

import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    public static final LootTable f_79105_ = new LootTable(List.of()); // EMPTY
    private final List<ItemStack> drops;
    public LootTable(List<ItemStack> drops) { this.drops = List.copyOf(drops); } // Host-only constructor.
    public void m_287228_(LootParams params, Consumer<ItemStack> output) { // getRandomItems: a copy of each drop.
        drops.forEach(drop -> output.accept(drop.m_41777_()));
    }
}
