// Stand-in for Minecraft 1.20.1's MapColor (host): a map colour.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283825_ = new MapColor(); // WOOD
}
