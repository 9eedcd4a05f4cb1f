// Stand-in for Forge's BuildCreativeModeTabContentsEvent: the tab key and the stacks accepted (kept for the host).
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<ItemStack> entries = new ArrayList<>();

    /** Host-only constructor: the real one also takes the tab, feature flags and Forge's entry map. */
    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey) {
        this.tabKey = tabKey;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    public void accept(ItemStack stack) {
        entries.add(stack);
    }

    public void accept(ItemLike item) {
        accept(new ItemStack(item));
    }

    public void accept(Supplier<? extends ItemLike> item) {
        accept(item.get());
    }

    /** Host-only: the stacks added to this tab. */
    public List<ItemStack> getEntries() {
        return Collections.unmodifiableList(entries);
    }
}
