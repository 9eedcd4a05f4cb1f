// Stand-in for Minecraft 1.20.1's RandomSource (host): a seeded random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216335_(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            public double m_188500_() { return random.nextDouble(); }
            public int m_188503_(int bound) { return random.nextInt(bound); }
        };
    }
    /**
     * Seeded by nanoTime, unlike the game's unique-seed generator.
     */
    static RandomSource m_216327_() { return m_216335_(System.nanoTime()); }
    double m_188500_();
    int m_188503_(int bound);
}
