package net.solnomex.beasts_and_bounties.core;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class Payloads {
    private Payloads() {}

    /**
     * Sends the given payloads to the player, but only if they have a matching channel
     * registered on their connection.
     */
    public static void sendIfConnected(ServerPlayer player, CustomPacketPayload... payloads) {
        for (CustomPacketPayload payload : payloads) {
            // Each payload is checked separately, so a player may get part of the batch and
            // silently miss the rest.
            if (player.connection.hasChannel(payload.type())) {
                PacketDistributor.sendToPlayer(player, payload);
            }
        }
    }
}
