// Stand-in for Minecraft 1.20.1's PackResources (host): one pack's files, by pack type and id.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

public interface PackResources extends AutoCloseable {
    String packId();
    Set<String> getNamespaces(PackType type);
    // Every file under type/namespace/path, as namespace:path-below-type ids, in a stable order.
    void listResources(PackType type, String namespace, String path, ResourceOutput output);
    IoSupplier<InputStream> getRootResource(String... path);
    default void close() {}
    interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> {}
}
