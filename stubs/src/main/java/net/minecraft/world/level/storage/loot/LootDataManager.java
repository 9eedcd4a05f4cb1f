// Stand-in for Minecraft 1.20.1's LootDataManager (host).
package net.minecraft.world.level.storage.loot;

import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();
    public LootDataManager() {
        // Each table here yields one fixed item; the game's tables come from data packs with
        // random counts.
        String[][] vanilla = {{"zombie", "rotten_flesh"}, {"skeleton", "bone"}, {"spider", "string"},
            {"creeper", "gunpowder"}, {"witch", "redstone"}, {"pig", "porkchop"}};
        for (String[] t : vanilla) {
            register(new ResourceLocation("entities/" + t[0]),
                new LootTable(List.of(new ItemStack(BuiltInRegistries.ITEM.get(new ResourceLocation(t[1]))))));
        }
    }
    public void register(ResourceLocation id, LootTable table) { tables.put(id, table); } // Host: set a table.
    // getLootTable: EMPTY for an unknown id.
    public LootTable m_278676_(ResourceLocation id) { return tables.getOrDefault(id, LootTable.f_79105_); }
}
