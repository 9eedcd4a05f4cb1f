// Stand-in for Minecraft 1.20.1's PlayerList (host).
package net.minecraft.server.players;

import java.util.*;
import net.minecraft.server.*;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();
    public PlayerList(MinecraftServer server) { this.server = server; }
    public List<ServerPlayer> m_11314_() { return Collections.unmodifiableList(players); }
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }
    // getPlayerAdvancements: kept per UUID, so they outlive respawns and logouts.
    public PlayerAdvancements m_11296_(ServerPlayer player) {
        return advancements.computeIfAbsent(player.m_20148_(), id -> new PlayerAdvancements());
    }
    public void addPlayer(ServerPlayer player) { // Host: add an online player (or replace the one with the same UUID).
        players.removeIf(p -> p.m_20148_().equals(player.m_20148_()));
        players.add(player);
    }
    public void removePlayer(ServerPlayer player) { players.remove(player); } // Host: remove a player.
}
