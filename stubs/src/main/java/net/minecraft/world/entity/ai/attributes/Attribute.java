// Stand-in for Minecraft 1.20.1's Attribute (host): a ranged attribute with its default value.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private final double min;
    private final double max;
    // Host-only constructor (the real ones are Attribute(String, double) and RangedAttribute).
    public Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }
    public String m_22087_() { return descriptionId; }
    public double m_22082_() { return defaultValue; }
    public double m_6740_(double value) { return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value)); }
    public String toString() { return descriptionId; }
}
