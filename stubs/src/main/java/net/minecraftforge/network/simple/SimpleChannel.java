// Stand-in for Forge's SimpleChannel: a loopback between the integrated server and its client that
// encodes each message (discriminator first) into a FriendlyByteBuf and decodes it before the handler runs.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    /** Host-only record of a message that went through the channel (as decoded on arrival). */
    public record Sent(NetworkDirection direction, ServerPlayer player, Object message, boolean handled) {}

    private record Message<M>(int id, Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final List<Sent> sent = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    public boolean isRemotePresent(Connection connection) {
        // The loopback client registers every channel.
        return connection != null;
    }

    /** Client-bound: handled only when the target is the client's own player; others are encoded, decoded and logged. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ServerPlayer player = (ServerPlayer) target.target();
        Player local = Minecraft.m_91087_().f_91074_;
        boolean toClient = local != null && local.m_20148_().equals(player.m_20148_());
        transmit(message, target.getDirection(), player, toClient);
    }

    /** Server-bound: the sender is the server's player with the client player's UUID. */
    public <M> void sendToServer(M message) {
        Player local = Minecraft.m_91087_().f_91074_;
        MinecraftServer server = MinecraftServer.current();
        ServerPlayer sender = local == null || server == null ? null : server.m_6846_().m_11259_(local.m_20148_());
        transmit(message, NetworkDirection.PLAY_TO_SERVER, sender, true);
    }

    @SuppressWarnings("unchecked")
    private <M> void transmit(M message, NetworkDirection direction, ServerPlayer player, boolean handle) {
        Message<M> msg = (Message<M>) byType.get(message.getClass());
        if (msg == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        if (msg.direction() != null && msg.direction() != direction)
            throw new IllegalStateException(message.getClass().getName() + " is registered " + msg.direction() + ", sent " + direction);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(msg.id());
        msg.encoder().accept(message, buf);
        Message<Object> in = (Message<Object>) byId.get(buf.m_130242_());
        Object decoded = in.decoder().apply(buf);
        sent.add(new Sent(direction, player, decoded, handle));
        if (!handle) return;
        NetworkEvent.Context context = new NetworkEvent.Context(direction, direction == NetworkDirection.PLAY_TO_SERVER ? player : null);
        in.consumer().accept(decoded, () -> context);
    }

    /** Host-only: the number of messages registered. */
    public int messageCount() {
        return byId.size();
    }

    /** Host-only: the messages sent so far, oldest first. */
    public List<Sent> sent() {
        return Collections.unmodifiableList(sent);
    }

    /** Host-only: forgets the sent messages. */
    public void clearSent() {
        sent.clear();
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The loopback runs on the main thread; the packet counts as handled after the consumer. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            // The handler runs at once inside send or sendToServer, on the caller's thread,
            // whereas Forge's consumerMainThread queues it for the main thread.
            this.consumer = (msg, ctx) -> {
                handler.accept(msg, ctx);
                ctx.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() {
            if (encoder == null || decoder == null || consumer == null) throw new IllegalStateException("Incomplete message " + type.getName());
            Message<M> msg = new Message<>(id, type, direction, encoder, decoder, consumer);
            if (channel.byId.putIfAbsent(id, msg) != null) throw new IllegalArgumentException("Duplicate discriminator " + id + " on " + channel.name);
            if (channel.byType.putIfAbsent(type, msg) != null) throw new IllegalArgumentException("Duplicate message type " + type.getName());
        }
    }
}
