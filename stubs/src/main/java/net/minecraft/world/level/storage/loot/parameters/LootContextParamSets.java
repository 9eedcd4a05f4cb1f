// Stand-in for Minecraft 1.20.1's LootContextParamSets (host).
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParamSets {
    private LootContextParamSets() {}
    public static final LootContextParamSet f_81415_ = new LootContextParamSet("entity"); // ENTITY
}
