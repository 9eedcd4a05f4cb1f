// Stand-in for Minecraft 1.20.1's WeightedEntry (host): a value with an integer weight.
package net.minecraft.util.random;

public interface WeightedEntry {
    int m_142631_(); // getWeight (the real one returns a Weight; here the plain int).
    static <T> Wrapper<T> m_146290_(T data, int weight) { return new Wrapper<>(data, weight); } // wrap
    class Wrapper<T> implements WeightedEntry {
        private final T data;
        private final int weight;
        Wrapper(T data, int weight) {
            this.data = data;
            this.weight = weight;
        }
        public T m_146310_() { return data; } // getData
        public int m_142631_() { return weight; }
    }
}
