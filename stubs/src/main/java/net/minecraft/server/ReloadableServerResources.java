// Stand-in for Minecraft 1.20.1's ReloadableServerResources (host).
package net.minecraft.server;

import net.minecraft.server.ServerAdvancementManager;

public class ReloadableServerResources {
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    public ServerAdvancementManager m_206887_() { return advancements; }
}
