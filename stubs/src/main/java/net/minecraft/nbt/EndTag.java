// Stand-in for Minecraft 1.20.1's EndTag (host): the empty NBT value.
package net.minecraft.nbt;

public final class EndTag implements Tag {
    public static final EndTag f_128534_ = new EndTag();
    private EndTag() {}
    public byte m_7060_() { return 0; }
    public Tag m_6426_() { return this; }
    public String toString() { return "END"; }
}
