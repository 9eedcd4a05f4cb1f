// Stand-in for Minecraft 1.20.1's LootContextParamSet (host).
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSet {
    private final String name;
    public LootContextParamSet(String name) { this.name = name; }
    public String toString() { return name; }
}
