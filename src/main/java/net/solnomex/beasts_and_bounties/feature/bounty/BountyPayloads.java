package net.solnomex.beasts_and_bounties.feature.bounty;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.solnomex.beasts_and_bounties.core.Network;
import net.solnomex.beasts_and_bounties.feature.bounty.client.ClientBounties;

/**
 * Holder for the bounty network messages and their registration; never instantiated.
 */
public final class BountyPayloads {

    private BountyPayloads() {
    }

    /**
     * One board entry: the creature, the kills required, the rewards, and the habitat
     * lines the bestiary knows for that creature when the show-last-seen option is on.
     */
    public record Offer(
            ResourceLocation entityId,
            int kills,
            List<ItemStack> items,
            int experience,
            List<Component> skillExperience,
            List<Component> habitat
    ) {
        /**
         * The field order here is the wire format. read() must consume fields in exactly this
         * order, and a new field has to be added on both sides.
         */
        void write(final FriendlyByteBuf buf) {
            buf.m_130085_(entityId);
            buf.m_130130_(kills);
            buf.m_236828_(items, FriendlyByteBuf::m_130055_);
            buf.m_130130_(experience);
            buf.m_236828_(skillExperience, FriendlyByteBuf::m_130083_);
            buf.m_236828_(habitat, FriendlyByteBuf::m_130083_);
        }

        /**
         * Mirrors write() field for field. Any difference in order shifts every later read and
         * garbles the rest of the message.
         */
        static Offer read(final FriendlyByteBuf buf) {
            return new Offer(
                    buf.m_130281_(),
                    buf.m_130242_(),
                    buf.m_236845_(FriendlyByteBuf::m_130267_),
                    buf.m_130242_(),
                    buf.m_236845_(FriendlyByteBuf::m_130238_),
                    buf.m_236845_(FriendlyByteBuf::m_130238_)
            );
        }
    }

    /**
     * The board's offers, when the current offer period ends, and the player's own
     * bounty state. With {@code refreshOnly} set, this is a fresh board arriving behind
     * an open screen (after accept or abandon) and the screen swaps content without
     * being reopened.
     */
    public record BoardOpened(
            List<Offer> offers,
            long periodEndsAt,
            BountyState state,
            boolean refreshOnly
    ) {
        /**
         * The offer list comes first, then the period end, state and flag, in the same order that
         * decode reads them.
         */
        void encode(final FriendlyByteBuf buf) {
            buf.m_236828_(offers, (offerBuf, offer) -> offer.write(offerBuf));
            buf.m_130103_(periodEndsAt);
            state.write(buf);
            buf.writeBoolean(refreshOnly);
        }

        /**
         * Reads in the order encode wrote.
         */
        static BoardOpened decode(final FriendlyByteBuf buf) {
            return new BoardOpened(
                    buf.m_236845_(Offer::read),
                    buf.m_130258_(),
                    BountyState.read(buf),
                    buf.readBoolean()
            );
        }
    }

    /** Active bounty and cooldown changed for the receiving player. */
    public record StateSync(BountyState state) {
        void encode(final FriendlyByteBuf buf) {
            state.write(buf);
        }

        static StateSync decode(final FriendlyByteBuf buf) {
            return new StateSync(BountyState.read(buf));
        }
    }

    /** The active bounty was completed. */
    public record BountyClaimed(ResourceLocation entityId) {
        /**
         * Only the creature id travels. The client learns the new cooldown from the StateSync that
         * store sends just before this message.
         */
        void encode(final FriendlyByteBuf buf) {
            buf.m_130085_(entityId);
        }

        static BountyClaimed decode(final FriendlyByteBuf buf) {
            return new BountyClaimed(buf.m_130281_());
        }
    }

    /** Client to server: the accept button. Only an offered creature can be accepted. */
    public record AcceptBounty(ResourceLocation entityId) {
        /**
         * Only the id is sent. The server checks it against its own current board, so a stale or
         * altered client cannot pick an unoffered creature.
         */
        void encode(final FriendlyByteBuf buf) {
            buf.m_130085_(entityId);
        }

        static AcceptBounty decode(final FriendlyByteBuf buf) {
            return new AcceptBounty(buf.m_130281_());
        }
    }

    /** Client to server: the abandon button. */
    public record AbandonBounty() {
        /**
         * There is nothing to write. The arrival of this message type is the whole request.
         */
        void encode(final FriendlyByteBuf buf) {
        }

        static AbandonBounty decode(final FriendlyByteBuf buf) {
            return new AbandonBounty();
        }
    }

    /**
     * The server-bound handlers only pass the request on; the rules live in PlayerBounties. The
     * client-bound handlers feed the client-side mirror in ClientBounties.
     */
    static void register() {
        Network.toServer(BountyPayloads.AcceptBounty.class,
                BountyPayloads.AcceptBounty::encode,
                BountyPayloads.AcceptBounty::decode,
                (payload, player) -> PlayerBounties.accept(player, payload.entityId()));
        Network.toServer(BountyPayloads.AbandonBounty.class,
                BountyPayloads.AbandonBounty::encode,
                BountyPayloads.AbandonBounty::decode,
                (payload, player) -> PlayerBounties.abandon(player));
        Network.toClient(BountyPayloads.BoardOpened.class,
                BountyPayloads.BoardOpened::encode,
                BountyPayloads.BoardOpened::decode,
                ClientBounties::openBoard);
        Network.toClient(BountyPayloads.StateSync.class,
                BountyPayloads.StateSync::encode,
                BountyPayloads.StateSync::decode,
                payload -> ClientBounties.setState(payload.state()));
        Network.toClient(BountyPayloads.BountyClaimed.class,
                BountyPayloads.BountyClaimed::encode,
                BountyPayloads.BountyClaimed::decode,
                payload -> ClientBounties.claimed(payload.entityId()));
    }
}
