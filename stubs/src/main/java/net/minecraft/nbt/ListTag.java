// Stand-in for Minecraft 1.20.1's ListTag (host): a list of tags.
package net.minecraft.nbt;

import java.util.*;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    public ListTag() {}
    // getElementType: the first element's type, 0 when empty.
    public byte m_7264_() { return list.isEmpty() ? 0 : list.get(0).m_7060_(); }
    public Tag get(int index) { return list.get(index); }
    public Tag set(int index, Tag tag) { return list.set(index, tag); }
    /**
     * Accepts any tag type here; the game's ListTag refuses a tag whose type differs from its
     * element type.
     */
    public void add(int index, Tag tag) { list.add(index, tag); }
    public Tag remove(int index) { return list.remove(index); }
    public int size() { return list.size(); }
    public byte m_7060_() { return 9; }
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        list.forEach(t -> copy.add(t.m_6426_()));
        return copy;
    }
    public String toString() { return list.toString(); }
}
