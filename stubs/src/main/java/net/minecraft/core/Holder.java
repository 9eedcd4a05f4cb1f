// Stand-in for Minecraft 1.20.1's Holder (host): a reference to a registered value.
package net.minecraft.core;

public interface Holder<T> {
    T m_203334_(); // value
    class Reference<T> implements Holder<T> {
        private final T value;
        public Reference(T value) { this.value = value; } // Host-only constructor.
        public T m_203334_() { return value; }
    }
}
