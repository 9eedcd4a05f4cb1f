// Stand-in for Forge's ModList: the loaded mods and their files (host-only setLoaded for optional mods like "pmmo").
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, Path> roots = new LinkedHashMap<>();
    private final Map<String, Boolean> overrides = new HashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        Boolean loaded = overrides.get(modId);
        if (loaded != null) return loaded;
        return roots.containsKey(modId) || modId.equals("minecraft") || modId.equals("forge");
    }

    /** Host-only: tells the list whether a mod is present (e.g. "pmmo"). */
    public void setLoaded(String modId, boolean loaded) {
        overrides.put(modId, loaded);
    }

    void addMod(String modId, Path resourceRoot) {
        roots.put(modId, resourceRoot);
    }

    public ModFileInfo getModFileById(String modId) {
        Path root = roots.get(modId);
        return root == null ? null : new ModFileInfo(new ModFile(root));
    }

    public static final class ModFileInfo {
        private final ModFile file;

        ModFileInfo(ModFile file) {
            this.file = file;
        }

        public ModFile getFile() {
            return file;
        }
    }

    public static final class ModFile {
        private final Path root;

        ModFile(Path root) {
            this.root = root;
        }

        /** A path inside the mod's resources (the folder or jar holding its META-INF/mods.toml). */
        public Path findResource(String... path) {
            return root.resolve(String.join("/", path));
        }
    }
}
