/*
 * Pairs a kill count with a bounty count. Either count may be absent from JSON, and both go over
 * the network as two values in a fixed order.
 */
package net.solnomex.beasts_and_bounties.feature.bestiary;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.ExtraCodecs;

/**
 * A player's kills and bounties against one creature; also used as a
 * milestone's requirement.
 */
public record Progress(int kills, int bounties) {

    public static final Progress NONE = new Progress(0, 0);

    /**
     * Each count defaults to 0 when missing, so an empty object decodes to a value equal to NONE.
     */
    public static final MapCodec<Progress> MAP_CODEC = RecordCodecBuilder
            .mapCodec(instance -> instance.group(
                    ExtraCodecs.f_144628_.optionalFieldOf("kills", 0).forGetter(Progress::kills),
                    ExtraCodecs.f_144628_.optionalFieldOf("bounties", 0).forGetter(Progress::bounties)
            ).apply(instance, Progress::new));
    public static final Codec<Progress> CODEC = MAP_CODEC.codec();

    public void write(FriendlyByteBuf buf) {
        buf.m_130130_(kills);
        buf.m_130130_(bounties);
    }

    public static Progress read(FriendlyByteBuf buf) {
        // Arguments evaluate left to right, so kills is read before bounties, in the order write
        // sends them.
        return new Progress(buf.m_130242_(), buf.m_130242_());
    }

    /** Does this reach a milestone that needs {@code requirement}? */
    public boolean meets(Progress requirement) {
        // Both counts must reach the requirement: (5, 1) meets (5, 0), but (4, 3) does not.
        return this.kills >= requirement.kills && this.bounties >= requirement.bounties;
    }

    public Progress withKills(int newKills) {
        // A negative count is clamped to zero here and in withBounties.
        return new Progress(Math.max(0, newKills), bounties);
    }

    public Progress withBounties(int newBounties) {
        return new Progress(kills, Math.max(0, newBounties));
    }

}
