// Stand-in for Minecraft 1.20.1's Inventory (host): the 36 main slots.
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35974_ = new ArrayList<>(); // items
    private final Player player;
    public Inventory(Player player) {
        this.player = player;
        for (int i = 0; i < 36; i++) f_35974_.add(ItemStack.f_41583_);
    }
    public boolean m_36054_(ItemStack stack) { // add: into the first empty slot; the given stack is emptied.
        int slot = f_35974_.indexOf(ItemStack.f_41583_);
        if (slot < 0) return false;
        f_35974_.set(slot, stack.m_41777_());
        stack.m_41764_(0);
        return true;
    }
    public int m_18947_(net.minecraft.world.item.Item item) { // countItem
        return f_35974_.stream().filter(s -> !s.m_41619_() && s.m_41720_() == item).mapToInt(ItemStack::m_41613_).sum();
    }
}
