// Stand-in for Minecraft 1.20.1's CommandSourceStack (host).
package net.minecraft.commands;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Entity entity;
    private final Vec3 position;
    private final int permissionLevel;
    public final List<Component> successes = new ArrayList<>(); // Host: what the command said back.
    // Host-only constructor.
    public CommandSourceStack(MinecraftServer server, ServerLevel level, Entity entity, Vec3 position, int permissionLevel) {
        this.server = server;
        this.level = level;
        this.entity = entity;
        this.position = position;
        this.permissionLevel = permissionLevel;
    }
    public boolean m_6761_(int level) { return permissionLevel >= level; }
    public MinecraftServer m_81377_() { return server; }
    public ServerLevel m_81372_() { return level; }
    public Entity m_81373_() { return entity; }
    public Vec3 m_81371_() { return position; }
    // sendSuccess: recorded, and shown to the player running it.
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        // broadcastToAdmins is ignored, and only a player source sees the text; Minecraft also
        // informs operators and any accepting source.
        Component text = message.get();
        successes.add(text);
        if (entity instanceof ServerPlayer player) player.m_213846_(text);
    }
}
