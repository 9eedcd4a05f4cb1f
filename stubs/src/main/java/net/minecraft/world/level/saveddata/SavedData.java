// Stand-in for Minecraft 1.20.1's SavedData (host): world data saved as NBT.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag); // save
    public void m_77762_() { dirty = true; } // setDirty
}
