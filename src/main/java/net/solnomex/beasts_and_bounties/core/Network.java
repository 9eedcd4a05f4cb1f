/*
 * Owns the mod's single network channel. toClient and toServer bind a packet class to its codec
 * and handler under the next discriminator. sendIfConnected and sendToServer push packets through
 * that same channel. Handlers run on the main thread: client handlers only on the client, server
 * handlers only when a sending player is known.
 */
package net.solnomex.beasts_and_bounties.core;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.solnomex.beasts_and_bounties.BeastsAndBountiesMod;

/**
 * All of the mod's packets share a single channel with ascending discriminators, so both
 * sides must register them in the same order for the discriminators to line up.
 */
public final class Network {

    private static final String PROTOCOL = "1";

    /**
     * The version supplier and both acceptance checks share PROTOCOL, so each side accepts a peer
     * only if it reports exactly "1".
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        BeastsAndBountiesMod.id("main"),
        () -> PROTOCOL,
        PROTOCOL::equals,
        PROTOCOL::equals
    );

    /**
     * Shared by toClient and toServer, so packets get 0, 1, 2… in overall registration order,
     * whichever direction each one goes.
     */
    private static int nextId = 0;

    public static <T> void toClient(Class<T> type, BiConsumer<T, FriendlyByteBuf> encode, Function<FriendlyByteBuf, T> decode, Consumer<T> handler) {
        // DistExecutor wraps the handler in a double supplier, so client-only handler code is not
        // loaded or run on a dedicated server.
        CHANNEL.messageBuilder(type, nextId++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(encode::accept)
            .decoder(decode::apply)
            .consumerMainThread((packet, context) ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> handler.accept(packet))
            )
            .add();
    }

    public static <T> void toServer(Class<T> type, BiConsumer<T, FriendlyByteBuf> encode, Function<FriendlyByteBuf, T> decode, BiConsumer<T, ServerPlayer> handler) {
        CHANNEL.messageBuilder(type, nextId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(encode::accept)
            .decoder(decode::apply)
            .consumerMainThread((packet, context) -> {
                // A packet with no sending player is silently dropped, so server handlers can rely
                // on a non-null player.
                ServerPlayer sender = sender(context);
                if (sender != null) handler.accept(packet, sender);
            })
            .add();
    }

    private static ServerPlayer sender(Supplier<NetworkEvent.Context> context) {
        return context.get().getSender();
    }

    public static void sendIfConnected(ServerPlayer player, Object packet) {
        Connection connection = player.f_8906_.f_9742_;
        // Sends only when the connection has an open channel and the remote side registered this
        // channel, so players whose side lacks the mod get nothing.
        if (connection.channel() != null && CHANNEL.isRemotePresent(connection)) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
        }
    }

    public static void sendToServer(Object packet) {
        CHANNEL.sendToServer(packet);
    }

    private Network() {}
}
