// Stand-in for Forge's PacketDistributor: only PLAYER, as the mod uses it.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT);

    private final NetworkDirection direction;

    private PacketDistributor(NetworkDirection direction) {
        this.direction = direction;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(direction, input.get());
    }

    public static class PacketTarget {
        private final NetworkDirection direction;
        private final Object target;

        PacketTarget(NetworkDirection direction, Object target) {
            this.direction = direction;
            this.target = target;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** Host-only: who the packet goes to (a ServerPlayer for PLAYER). */
        public Object target() {
            return target;
        }
    }
}
