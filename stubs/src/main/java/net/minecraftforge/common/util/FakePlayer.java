// Stand-in for Forge's FakePlayer: a server player driven by code, not by a client.
package net.minecraftforge.common.util;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
    /** Host-only constructor: the real one takes a GameProfile. */
    public FakePlayer(ServerLevel level, UUID id, String name) {
        super(level.m_7654_(), level, id, name);
    }
}
