// Stand-in for Minecraft 1.20.1's ServerPlayer (host).
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.*;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_; // connection
    public final MinecraftServer f_8924_; // server
    // Host: chat (system) messages, action-bar messages and sounds sent to this player.
    public final List<Component> chat = new ArrayList<>();
    public final List<Component> actionBar = new ArrayList<>();
    public final List<PlayedSound> sounds = new ArrayList<>();
    public int permissionLevel = 4; // Host: the command permission level (4 for the single-player host).
    // Host-only constructor (the real one takes a GameProfile).
    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID id, String name) {
        super(level, id, name);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(server, new Connection(), this);
    }
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public PlayerAdvancements m_8960_() { return f_8924_.m_6846_().m_11296_(this); }
    public void m_5661_(Component message, boolean actionBar) { (actionBar ? this.actionBar : this.chat).add(message); }
    public void m_213846_(Component message) { chat.add(message); } // sendSystemMessage
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(sound, source, volume, pitch));
    }
    public record PlayedSound(SoundEvent sound, SoundSource source, float volume, float pitch) {}
}
