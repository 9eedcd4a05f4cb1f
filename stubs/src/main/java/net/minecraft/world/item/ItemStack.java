// Stand-in for Minecraft 1.20.1's ItemStack (host): an item and a count.
package net.minecraft.world.item;

import java.text.*;
import java.util.Locale;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0); // EMPTY
    // ATTRIBUTE_MODIFIER_FORMAT
    public static final DecimalFormat f_41584_ = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
    private final Item item;
    private int count;
    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }
    /**
     * The game gives air here instead of null, and also gives air for any stack whose count is
     * zero or below.
     */
    public Item m_41720_() { return item; } // getItem: null for the empty stack.
    public boolean m_41619_() { return item == null || count <= 0; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int count) { if (this != f_41583_) this.count = count; }
    public ItemStack m_41777_() { return m_41619_() ? f_41583_ : new ItemStack(item, count); }
    public Component m_41786_() {
        return item == null ? Component.m_237115_("block.minecraft.air") : item.m_7626_(this);
    }
    public String toString() { return m_41613_() + " " + (item == null ? "air" : item.toString()); }
}
