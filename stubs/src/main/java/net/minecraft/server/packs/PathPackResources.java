// Stand-in for Minecraft 1.20.1's PathPackResources (host): a pack read from a folder or jar path.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

public class PathPackResources implements PackResources {
    private final String name;
    private final Path root;

    /**
     * isBuiltin is ignored here; the game's pack keeps it.
     */
    public PathPackResources(String name, Path root, boolean isBuiltin) {
        this.name = name;
        this.root = root;
    }
    public String packId() { return name; }
    public Set<String> getNamespaces(PackType type) {
        Set<String> namespaces = new TreeSet<>();
        try (Stream<Path> list = Files.list(root.resolve(type.m_10305_()))) {
            // Any folder counts as a namespace here, while the game skips folder names that are
            // not valid namespaces.
            list.filter(Files::isDirectory).forEach(p -> namespaces.add(p.getFileName().toString().replace("/", "")));
        } catch (Exception ignored) { } // no data folder: no namespaces
        return namespaces;
    }
    public void listResources(PackType type, String namespace, String path, ResourceOutput output) {
        Path nsDir = root.resolve(type.m_10305_()).resolve(namespace);
        if (!Files.isDirectory(nsDir.resolve(path))) return;
        try (Stream<Path> files = Files.walk(nsDir.resolve(path))) {
            files.filter(Files::isRegularFile).sorted().forEach(file -> {
                ResourceLocation id = ResourceLocation.m_135820_(namespace + ":" + nsDir.relativize(file).toString().replace('\\', '/'));
                if (id != null) output.accept(id, () -> Files.newInputStream(file));
            });
        } catch (Exception ignored) { }
    }
    public IoSupplier<InputStream> getRootResource(String... path) {
        Path file = root.resolve(String.join("/", path));
        return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
    }
    // Host: the classpath roots (folders, or jar roots) holding the given path, e.g. "META-INF/mods.toml".
    public static List<Path> classpathRoots(String marker) {
        List<Path> roots = new ArrayList<>();
        try {
            for (URL url : Collections.list(PathPackResources.class.getClassLoader().getResources(marker))) {
                URI uri = url.toURI();
                if ("jar".equals(uri.getScheme())) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) { }
                }
                Path path = Paths.get(uri);
                for (String ignored : marker.split("/")) path = path.getParent();
                if (!roots.contains(path)) roots.add(path);
            }
        } catch (Exception ignored) { }
        return roots;
    }
}
