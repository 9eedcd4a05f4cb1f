// Stand-in for Minecraft 1.20.1's ResourceKey (host): an id in a registry; compared by identity.
package net.minecraft.resources;

public final class ResourceKey<T> {
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) { this.location = location; }
    // Host-only: the real create takes the registry's own key.
    public static <T> ResourceKey<T> create(ResourceLocation registry, ResourceLocation location) { return new ResourceKey<>(location); }
    public String toString() { return "ResourceKey[" + location + "]"; }
}
