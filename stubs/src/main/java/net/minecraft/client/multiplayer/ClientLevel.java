// Stand-in for Minecraft 1.20.1's ClientLevel (client): a view of the integrated server's level.
package net.minecraft.client.multiplayer;

import java.util.Collection;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Level server;

    /** Host: the client sees the server level's entities (same ids) and game time. */
    public ClientLevel(Level server) {
        super(true);
        this.server = server;
    }

    @Override
    public Collection<Entity> allEntities() { return server.allEntities(); }

    @Override
    public long m_46467_() { return server.m_46467_(); }

    @Override
    public void m_7106_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Minecraft.m_91087_().f_91061_.m_107370_(options, x, y, z, xd, yd, zd);
    }

}
