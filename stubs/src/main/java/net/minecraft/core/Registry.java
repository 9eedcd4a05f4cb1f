// Stand-in for Minecraft 1.20.1's Registry (host): ids to values, in registration order.
package net.minecraft.core;

import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    public Registry(String name) { this.name = new ResourceLocation(name); } // Host-only: minecraft:<name>
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + name);
        byId.put(id, value);
        // A value registered under a second id is re-keyed silently; Minecraft throws on a
        // duplicate value.
        byValue.put(value, id);
        return value;
    }
    /**
     * Unknown ids give null; Minecraft's item, block and entity type registries give their default
     * entry.
     */
    public T get(ResourceLocation id) { return byId.get(id); }
    public ResourceLocation getKey(T value) { return byValue.get(value); }
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }
    public Collection<T> values() { return Collections.unmodifiableCollection(byId.values()); }
    public java.util.Iterator<T> iterator() { return values().iterator(); }
    public Codec<T> m_194605_() { // byNameCodec: a value by its id; an unknown id fails.
        return ResourceLocation.f_135803_.comapFlatMap(
            id -> containsKey(id) ? DataResult.success(get(id)) : DataResult.error(() -> "Unknown registry key in " + name + ": " + id),
            this::getKey);
    }
    public String toString() { return "Registry[" + name + "]"; }
}
