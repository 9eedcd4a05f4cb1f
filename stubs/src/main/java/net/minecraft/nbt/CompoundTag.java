// Stand-in for Minecraft 1.20.1's CompoundTag (host): named tags.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order; Minecraft's CompoundTag uses a HashMap, so its key order is
     * unspecified.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();
    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }
    public void m_128405_(String key, int value) { tags.put(key, NumericTag.of(value)); }
    public void m_128356_(String key, long value) { tags.put(key, NumericTag.of(value)); }
    public Tag m_128423_(String key) { return tags.get(key); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public boolean m_128425_(String key, int type) { // contains(key, type); type 99 matches any number.
        Tag tag = tags.get(key);
        if (tag == null) return false;
        return tag.m_7060_() == type || type == 99 && tag instanceof NumericTag;
    }
    public int m_128451_(String key) { return m_128425_(key, 99) ? ((NumericTag) tags.get(key)).m_7047_() : 0; }
    public long m_128454_(String key) { return m_128425_(key, 99) ? ((NumericTag) tags.get(key)).m_7046_() : 0L; }
    public CompoundTag m_128469_(String key) {
        return m_128425_(key, 10) ? (CompoundTag) tags.get(key) : new CompoundTag();
    }
    // getList(key, elementType): empty unless the list holds that type (or nothing).
    public ListTag m_128437_(String key, int elementType) {
        if (m_128425_(key, 9)) {
            ListTag list = (ListTag) tags.get(key);
            if (list.isEmpty() || list.m_7264_() == elementType) return list;
        }
        return new ListTag();
    }
    public void m_128473_(String key) { tags.remove(key); }
    public Set<String> m_128431_() { return tags.keySet(); }
    public byte m_7060_() { return 10; }
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }
    public boolean equals(Object o) { return o instanceof CompoundTag c && tags.equals(c.tags); }
    public int hashCode() { return tags.hashCode(); }
    /**
     * Prints as Java map text ({k=v}), not as Minecraft's SNBT ({k:v}).
     */
    public String toString() { return tags.toString(); }
}
