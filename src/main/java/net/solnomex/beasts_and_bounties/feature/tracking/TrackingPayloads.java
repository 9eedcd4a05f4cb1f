package net.solnomex.beasts_and_bounties.feature.tracking;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.solnomex.beasts_and_bounties.core.Network;
import net.solnomex.beasts_and_bounties.feature.tracking.client.ClientTracking;

/** Network payloads for tracking. */
public final class TrackingPayloads {

    /**
     * The limit is 4 blocks, squared so it can be compared with a squared distance without a
     * square root.
     */
    private static final double TARGET_MOVED_RESEND_DISTANCE_SQUARED = 16.0;

    private TrackingPayloads() {}

    static void register() {
        // An empty creature means stop. track() does its own bestiary check, so a client cannot
        // track a creature it isn't allowed to.
        Network.toServer(SetTracked.class, SetTracked::encode, SetTracked::decode,
                (payload, player) -> payload.creature().ifPresentOrElse(
                        creature -> PlayerTracking.track(player, creature),
                        () -> PlayerTracking.stop(player)));
        // All gating happens in startHunt, which reads only server state.
        Network.toServer(StartHunt.class, StartHunt::encode, StartHunt::decode,
                (payload, player) -> PlayerTracking.startHunt(player));
        Network.toClient(StateSync.class, StateSync::encode, StateSync::decode,
                payload -> ClientTracking.setState(payload.state()));
        Network.toClient(PassivePing.class, PassivePing::encode, PassivePing::decode,
                payload -> ClientTracking.receivePing(payload));
        Network.toClient(HuntUpdate.class, HuntUpdate::encode, HuntUpdate::decode,
                payload -> ClientTracking.receiveHunt(payload));
    }

    /**
     * Write order x, y, z must match readVec3.
     */
    private static void writeVec3(FriendlyByteBuf buf, Vec3 position) {
        buf.writeDouble(position.f_82479_);
        buf.writeDouble(position.f_82480_);
        buf.writeDouble(position.f_82481_);
    }

    /**
     * Java evaluates constructor arguments left to right, so the three reads come back in write
     * order.
     */
    private static Vec3 readVec3(FriendlyByteBuf buf) {
        return new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    /** C-&gt;S: set the tracked creature, or stop tracking with none. */
    public record SetTracked(Optional<ResourceLocation> creature) {
        void encode(FriendlyByteBuf buf) {
            // encode and decode must mirror each other in field order and in optional handling.
            buf.m_236835_(creature, (out, value) -> out.m_130085_(value));
        }

        static SetTracked decode(FriendlyByteBuf buf) {
            return new SetTracked(buf.m_236860_(FriendlyByteBuf::m_130281_));
        }
    }

    /**
     * C-&gt;S: start a hunt for the selected creature.
     *
     * This carries nothing: the creature ({@link TrackingState#creature()}) and its level are
     * read from server state.
     */
    public record StartHunt() {
        /**
         * Writes nothing on purpose: decode reads nothing back.
         */
        void encode(FriendlyByteBuf buf) {}

        static StartHunt decode(FriendlyByteBuf buf) {
            return new StartHunt();
        }
    }

    /**
     * S-&gt;C: the whole tracking state, or none.
     */
    public record StateSync(Optional<TrackingState> state) {
        void encode(FriendlyByteBuf buf) {
            buf.m_236835_(state, (out, value) -> value.write(out));
        }

        static StateSync decode(FriendlyByteBuf buf) {
            return new StateSync(buf.m_236860_(TrackingState::read));
        }
    }

    /** S-&gt;C: a level-gated answer about the nearest tracked creature type. */
    public record PassivePing(ResourceLocation creature, int level, TrackingDirection direction, Optional<TrackingHeight> height,
                              Optional<Integer> roundedDistance, Optional<Vec3> wispTarget) {
        void encode(FriendlyByteBuf buf) {
            buf.m_130085_(creature);
            buf.m_130130_(level);
            // Field order here must match decode exactly. One mismatch shifts every later field.
            buf.m_130068_(direction);
            buf.m_236835_(height, (out, value) -> out.m_130068_(value));
            buf.m_236835_(roundedDistance, (out, value) -> out.m_130130_(value));
            buf.m_236835_(wispTarget, TrackingPayloads::writeVec3);
        }

        static PassivePing decode(FriendlyByteBuf buf) {
            // The arguments are read left to right, in the same order encode writes them.
            return new PassivePing(
                    buf.m_130281_(),
                    buf.m_130242_(),
                    buf.m_130066_(TrackingDirection.class),
                    buf.m_236860_(in -> in.m_130066_(TrackingHeight.class)),
                    buf.m_236860_(FriendlyByteBuf::m_130242_),
                    buf.m_236860_(TrackingPayloads::readVec3));
        }
    }

    /** The creature a hunt is currently pointing at. */
    public record HuntTarget(int entityId, Vec3 position) {
        void write(FriendlyByteBuf buf) {
            buf.m_130130_(entityId);
            TrackingPayloads.writeVec3(buf, position);
        }

        static HuntTarget read(FriendlyByteBuf buf) {
            // The id is read before the position, as write() writes them.
            return new HuntTarget(buf.m_130242_(), TrackingPayloads.readVec3(buf));
        }

        /**
         * True when both name the same entity and its positions are less than 4 blocks apart.
         */
        boolean isCloseTo(HuntTarget other) {
            // A different entity id always counts as changed. For the same id, a move of 3.9
            // blocks is not resent and 4.0 blocks is.
            return entityId == other.entityId && position.m_82557_(other.position) < TARGET_MOVED_RESEND_DISTANCE_SQUARED;
        }
    }

    /** S-&gt;C: the hunt arrow's target and the creatures that should glow this tick. */
    public record HuntUpdate(Optional<HuntTarget> target, List<Integer> glowIds) {
        /** No target and nothing glowing. */
        public static final HuntUpdate NONE = new HuntUpdate(Optional.empty(), List.of());

        void encode(FriendlyByteBuf buf) {
            buf.m_236835_(target, (out, value) -> value.write(out));
            // List order is part of equality in needsNoResendFor, so the same ids in a new order
            // count as a change.
            buf.m_236828_(glowIds, (out, value) -> out.m_130130_(value));
        }

        static HuntUpdate decode(FriendlyByteBuf buf) {
            return new HuntUpdate(
                    buf.m_236860_(HuntTarget::read),
                    buf.m_236845_(FriendlyByteBuf::m_130242_));
        }

        /**
         * True when {@code newer} tells the client nothing it didn't already know, so not
         * sending it loses no state. The same creatures glow and the target has not moved much.
         */
        boolean needsNoResendFor(HuntUpdate newer) {
            // Glow ids are compared first. A target that appears or disappears always forces a
            // resend.
            if (!glowIds.equals(newer.glowIds) || target.isPresent() != newer.target.isPresent()) {
                return false;
            }
            // get() is safe here: the check above proved both targets present or both empty.
            return target.isEmpty() || target.get().isCloseTo(newer.target.get());
        }
    }
}
