// Stand-in for Minecraft 1.20.1's ItemEntity (host): a dropped stack.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int pickupDelay;
    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    /**
     * Unlike the game, this gives the dropped item no random starting motion.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        this.item = stack;
    }
    public ItemStack m_32055_() { return item; }
    public void m_32060_() { pickupDelay = 10; } // setDefaultPickUpDelay
}
