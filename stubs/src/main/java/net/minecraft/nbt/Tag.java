// Stand-in for Minecraft 1.20.1's Tag (host): an NBT value with its type id.
package net.minecraft.nbt;

public interface Tag {
    byte m_7060_(); // getId: 0 end, 1-6 numbers, 8 string, 9 list, 10 compound.
    Tag m_6426_();
    default String m_7916_() { return toString(); } // getAsString
}
