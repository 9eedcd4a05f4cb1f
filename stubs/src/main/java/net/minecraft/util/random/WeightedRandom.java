// Stand-in for Minecraft 1.20.1's WeightedRandom (host): a weighted pick.
package net.minecraft.util.random;

import java.util.*;
import net.minecraft.util.RandomSource;

public final class WeightedRandom {
    private WeightedRandom() {}
    // getRandomItem: empty when the list has no weight.
    public static <T extends WeightedEntry> Optional<T> m_216822_(RandomSource random, List<T> entries) {
        long total = entries.stream().mapToLong(WeightedEntry::m_142631_).sum();
        if (total <= 0) return Optional.empty();
        int roll = random.m_188503_((int) Math.min(total, Integer.MAX_VALUE));
        for (T entry : entries) {
            roll -= entry.m_142631_();
            if (roll < 0) return Optional.of(entry);
        }
        return Optional.empty();
    }
}
