// Stand-in for Minecraft 1.20.1's CreativeModeTab (host).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;

public class CreativeModeTab {
    private final ResourceKey<CreativeModeTab> key;
    public CreativeModeTab(ResourceKey<CreativeModeTab> key) { this.key = key; } // Host-only constructor.
    public ResourceKey<CreativeModeTab> key() { return key; }
}
