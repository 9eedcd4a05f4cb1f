// Stand-in for Minecraft 1.20.1's NumericTag (host).
package net.minecraft.nbt;

/**
 * One class covers all six number types here; the game has a subclass per type, such as IntTag.
 */
public final class NumericTag implements Tag {
    private final byte type;
    private final Number value;
    private NumericTag(byte type, Number value) {
        this.type = type;
        this.value = value;
    }
    public static NumericTag of(Number value) { // Host: the tag for a number, typed by its Java class (Byte 1 ... Double 6).
        byte type = (byte) (value instanceof Byte ? 1 : value instanceof Short ? 2 : value instanceof Integer ? 3
            : value instanceof Long ? 4 : value instanceof Float ? 5 : 6);
        return new NumericTag(type, type == 6 ? (Number) value.doubleValue() : value);
    }
    public Number m_8103_() { return value; }
    public int m_7047_() { return value.intValue(); }
    public long m_7046_() { return value.longValue(); }
    public byte m_7060_() { return type; }
    public Tag m_6426_() { return this; }
    public boolean equals(Object o) { return o instanceof NumericTag n && type == n.type && value.equals(n.value); }
    public int hashCode() { return value.hashCode(); }
    public String toString() { return value.toString(); }
}
