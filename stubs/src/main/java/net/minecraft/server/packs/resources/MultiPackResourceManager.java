// Stand-in for Minecraft 1.20.1's MultiPackResourceManager (host).
package net.minecraft.server.packs.resources;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.*;

public class MultiPackResourceManager implements ResourceManager {
    private final PackType type;
    private final List<PackResources> packs;
    // Packs bottom first: later packs override earlier ones.
    public MultiPackResourceManager(PackType type, List<PackResources> packs) {
        this.type = type;
        this.packs = List.copyOf(packs);
    }
    public Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> result = new TreeMap<>();
        m_214160_(path, filter).forEach((id, stack) -> result.put(id, stack.get(stack.size() - 1)));
        return result;
    }
    public Map<ResourceLocation, List<Resource>> m_214160_(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, List<Resource>> result = new TreeMap<>();
        // No pack.mcmeta filter sections apply here; in the game, a higher pack's filter hides
        // matching files of the packs below it.
        for (PackResources pack : packs) {
            for (String namespace : pack.getNamespaces(type)) {
                pack.listResources(type, namespace, path, (id, stream) -> {
                    if (filter.test(id)) result.computeIfAbsent(id, k -> new ArrayList<>()).add(new Resource(pack, stream));
                });
            }
        }
        return result;
    }
}
