// Stand-in for Minecraft 1.20.1's LocalPlayer (client): mirrors the integrated server's player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer mirrored;

    public LocalPlayer(ClientLevel level, ServerPlayer mirrored) {
        super(level, mirrored.m_20148_(), mirrored.m_6302_());
        this.mirrored = mirrored;
        sync();
    }

    /** Host-only: copies the server player's position and facing (done each client tick). */
    public void sync() {
        m_6034_(mirrored.m_20185_(), mirrored.m_20186_(), mirrored.m_20189_());
        m_146922_(mirrored.m_146908_());
        m_146926_(mirrored.m_146909_());
    }

    /** Host-only: the server player this one mirrors. */
    public ServerPlayer serverPlayer() { return mirrored; }
}
