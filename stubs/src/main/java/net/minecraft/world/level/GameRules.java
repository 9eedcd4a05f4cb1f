// Stand-in for Minecraft 1.20.1's GameRules (host): the boolean rules the mod reads.
package net.minecraft.world.level;

import java.util.*;

public class GameRules {
    public static final Key<BooleanValue> f_46135_ = new Key<>("doMobLoot", true); // RULE_DOMOBLOOT
    private final Map<Key<BooleanValue>, BooleanValue> values = new HashMap<>();
    public BooleanValue m_46170_(Key<BooleanValue> key) {
        return values.computeIfAbsent(key, k -> new BooleanValue(k.defaultValue));
    }
    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).m_46223_(); }
    public static final class Key<T> {
        private final String id;
        private final boolean defaultValue;
        Key(String id, boolean defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }
    }
    /**
     * Has no setter, so each rule stays at its default, unlike the game, where rules can be
     * changed.
     */
    public static class BooleanValue {
        private boolean value;
        BooleanValue(boolean value) { this.value = value; }
        public boolean m_46223_() { return value; }
    }
}
