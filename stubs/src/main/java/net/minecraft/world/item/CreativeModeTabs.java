// Stand-in for Minecraft 1.20.1's CreativeModeTabs (host): the tab keys.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.resources.*;

public final class CreativeModeTabs {
    private CreativeModeTabs() {}
    private static final ResourceLocation REGISTRY = new ResourceLocation("creative_mode_tab");
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = key("building_blocks");
    public static final ResourceKey<CreativeModeTab> f_256791_ = key("functional_blocks"); // FUNCTIONAL_BLOCKS
    public static final ResourceKey<CreativeModeTab> f_256869_ = key("tools_and_utilities"); // TOOLS_AND_UTILITIES
    public static final ResourceKey<CreativeModeTab> COMBAT = key("combat");
    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.create(REGISTRY, new ResourceLocation(name));
    }
    /**
     * Lists only four tabs, while the game also has others, such as colored blocks and food and
     * drinks.
     */
    public static List<ResourceKey<CreativeModeTab>> keys() { // Host: every tab key, in tab order.
        return List.of(BUILDING_BLOCKS, f_256791_, f_256869_, COMBAT);
    }
}
