// Stand-in for Minecraft 1.20.1's PlayerAdvancements (host).
package net.minecraft.server;

import java.util.*;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class PlayerAdvancements {
    private final Map<ResourceLocation, Set<String>> granted = new HashMap<>();
    // award: true when the criterion was newly granted.
    public boolean m_135988_(Advancement advancement, String criterion) {
        if (!advancement.m_138325_().containsKey(criterion)) return false;
        return granted.computeIfAbsent(advancement.m_138327_(), k -> new HashSet<>()).add(criterion);
    }
    // Host: the ids of advancements with any granted criterion.
    public Set<ResourceLocation> awarded() { return Set.copyOf(granted.keySet()); }
}
