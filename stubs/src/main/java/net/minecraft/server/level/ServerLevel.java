// Stand-in for Minecraft 1.20.1's ServerLevel (host).
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private long seed;
    public ServerLevel(MinecraftServer server, long seed) { // Host-only constructor.
        super(false);
        this.server = server;
        this.seed = seed;
    }
    public MinecraftServer m_7654_() { return server; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    /**
     * Gives the constructor's seed; the game reads the server's world options.
     */
    public long m_7328_() { return seed; }
    public void setGameTime(long gameTime) { this.gameTime = gameTime; } // Host: set the game time (ticks).
}
