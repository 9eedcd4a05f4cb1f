// Stand-in for Minecraft 1.20.1's ServerGamePacketListenerImpl (host).
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final Connection f_9742_; // connection
    public ServerPlayer f_9743_; // player
    /**
     * Ignores the server argument, which the game's listener keeps.
     */
    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.f_9742_ = connection;
        this.f_9743_ = player;
    }
}
