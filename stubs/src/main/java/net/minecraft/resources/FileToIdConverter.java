// Stand-in for Minecraft 1.20.1's FileToIdConverter (host).
package net.minecraft.resources;

import java.util.*;
import net.minecraft.server.packs.resources.*;

public class FileToIdConverter {
    private final String prefix;
    private final String extension;
    public FileToIdConverter(String prefix, String extension) {
        this.prefix = prefix;
        this.extension = extension;
    }
    public static FileToIdConverter m_246568_(String directory) { return new FileToIdConverter(directory, ".json"); }
    public ResourceLocation m_245273_(ResourceLocation file) { // fileToId
        String path = file.m_135815_();
        return new ResourceLocation(file.m_135827_(), path.substring(prefix.length() + 1, path.length() - extension.length()));
    }
    public Map<ResourceLocation, Resource> m_246104_(ResourceManager manager) {
        return manager.m_214159_(prefix, id -> id.m_135815_().endsWith(extension));
    }
    public Map<ResourceLocation, List<Resource>> m_246760_(ResourceManager manager) {
        return manager.m_214160_(prefix, id -> id.m_135815_().endsWith(extension));
    }
}
