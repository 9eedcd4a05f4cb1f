// Stand-in for Minecraft 1.20.1's ResourceManager (host): files across the loaded packs.
package net.minecraft.server.packs.resources;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    // listResources: files under the folder; the top pack's copy of each.
    Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter);
    // listResourceStacks: every pack's copy of each file, bottom pack first.
    Map<ResourceLocation, List<Resource>> m_214160_(String path, Predicate<ResourceLocation> filter);
}
