// Stand-in for Minecraft 1.20.1's Pack (host): a pack's id and how to open it.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.*;

public class Pack {
    private final String id;
    private final ResourcesSupplier resources;

    private Pack(String id, ResourcesSupplier resources) {
        this.id = id;
        this.resources = resources;
    }
    // readMetaAndCreate: null when the pack has no pack.mcmeta.
    public static Pack m_245429_(String id, Component title, boolean required, ResourcesSupplier resources,
                                 PackType type, Position position, PackSource source) {
        try (PackResources opened = resources.open(id)) {
            return opened.getRootResource("pack.mcmeta") == null ? null : new Pack(id, resources);
        }
    }
    public String m_10446_() { return id; } // getId
    public PackResources m_10445_() { return resources.open(id); } // open
    public interface ResourcesSupplier { PackResources open(String id); }
    public enum Position { TOP, BOTTOM }
}
