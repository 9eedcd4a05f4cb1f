package net.solnomex.beasts_and_bounties.feature.bounty;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/**
 * One player's bounty state: the bounty underway, if any, and the cooldown after the
 * last one ended.
 */
public record BountyState(Optional<ActiveBounty> active, long cooldownEndsAt) {

    /**
     * killsSoFar defaults to 0 when missing from stored data.
     */
    public record ActiveBounty(ResourceLocation entityId, int killsRequired, int killsSoFar) {
        static final Codec<ActiveBounty> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                ResourceLocation.f_135803_.fieldOf("entity").forGetter(ActiveBounty::entityId),
                Codec.INT.fieldOf("kills_required").forGetter(ActiveBounty::killsRequired),
                Codec.INT.optionalFieldOf("kills_so_far", 0).forGetter(ActiveBounty::killsSoFar)
        ).apply(instance, ActiveBounty::new));

        /**
         * The order is id, required, so far. read() takes the two counts in that same order.
         */
        void write(final FriendlyByteBuf buf) {
            buf.m_130085_(entityId);
            buf.m_130130_(killsRequired);
            buf.m_130130_(killsSoFar);
        }

        static ActiveBounty read(final FriendlyByteBuf buf) {
            return new ActiveBounty(buf.m_130281_(), buf.m_130242_(), buf.m_130242_());
        }

        public boolean isComplete() {
            return killsSoFar >= killsRequired;
        }
    }

    /**
     * A missing "active" means no bounty, and a missing cooldown means 0, which is always ready.
     * So empty stored data reads back as NONE.
     */
    public static final Codec<BountyState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ActiveBounty.CODEC.optionalFieldOf("active")
                    .forGetter(BountyState::active),
            Codec.LONG.optionalFieldOf("cooldown_ends_at", 0L)
                    .forGetter(BountyState::cooldownEndsAt)
    ).apply(instance, BountyState::new));

    public static final BountyState NONE = new BountyState(Optional.empty(), 0L);

    public void write(final FriendlyByteBuf buf) {
        // The optional is written with a presence marker, so an absent bounty writes nothing
        // beyond it.
        buf.m_236835_(active, (stateBuf, bounty) -> bounty.write(stateBuf));
        buf.m_130103_(cooldownEndsAt);
    }

    public static BountyState read(final FriendlyByteBuf buf) {
        return new BountyState(buf.m_236860_(ActiveBounty::read), buf.m_130258_());
    }

    /**
     * A cooldown of 0 is always passed. Having a bounty, even a completed one still stored, blocks
     * accepting.
     */
    public boolean canAccept(final long gameTime) {
        return active.isEmpty() && gameTime >= cooldownEndsAt;
    }

    /** The chosen creature is now the player's one active bounty. */
    public BountyState accepted(final ResourceLocation entityId, final int killsRequired) {
        // Progress starts at 0. The existing cooldown is carried over unchanged.
        return new BountyState(Optional.of(new ActiveBounty(entityId, killsRequired, 0)), cooldownEndsAt);
    }

    /**
     * A kill only counts against an active bounty of exactly this creature, and a
     * completed bounty stops counting, so the count never goes past the target.
     */
    public Optional<BountyState> killRecorded(final ResourceLocation entityId) {
        return this.active.filter(bounty -> bounty.entityId().equals(entityId) && !bounty.isComplete())
                .map(bounty -> new BountyState(
                        Optional.of(new ActiveBounty(entityId, bounty.killsRequired(), bounty.killsSoFar() + 1)),
                        this.cooldownEndsAt
                ));
    }

    /**
     * Replaces the bounty with a cooldown measured from now. For example, gameTime 1000 and
     * cooldownTicks 200 give ready at 1200, and cooldownTicks 0 leaves the state empty.
     */
    public BountyState ended(final long gameTime, final long cooldownTicks) {
        return new BountyState(Optional.empty(), gameTime + cooldownTicks);
    }

    /** Drops the active bounty and any cooldown. */
    public BountyState cleared() {
        return new BountyState(Optional.empty(), 0L);
    }

    public long ticksUntilReady(final long gameTime) {
        // Clamped at zero. With the cooldown ending at 1200, gameTime 1150 gives 50, and any time
        // from 1200 on gives 0.
        return Math.max(0L, this.cooldownEndsAt - gameTime);
    }

    /** A player with this state would be behaviorally identical to a fresh one and need not be stored. */
    public boolean isEmpty(final long gameTime) {
        // Time-dependent: the same stored state becomes empty once its cooldown has passed.
        return this.active.isEmpty() && ticksUntilReady(gameTime) == 0L;
    }
}
