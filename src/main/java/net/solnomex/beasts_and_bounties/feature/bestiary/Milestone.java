package net.solnomex.beasts_and_bounties.feature.bestiary;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.solnomex.beasts_and_bounties.core.StrictCodecs;

/**
 * A step in learning about a creature: the progress it takes to learn it, what
 * it teaches, and the rewards it grants.
 *
 * <p>Its requirement may name only kills, only bounties, or both, but not
 * neither.
 */
public record Milestone(
        Progress requirement,
        Knowledge knowledge,
        List<Reward> rewards
) {

    /**
     * The requirement's kills and bounties sit at the milestone's top level beside the knowledge
     * fields, not in a nested object.
     */
    public static final Codec<Milestone> CODEC = RecordCodecBuilder
            .<Milestone>create(instance -> instance.group(
                    Progress.MAP_CODEC.forGetter(Milestone::requirement),
                    Knowledge.MAP_CODEC.forGetter(Milestone::knowledge),
                    StrictCodecs.optionalField("rewards", Reward.CODEC.listOf(), List.of())
                                .forGetter(Milestone::rewards)
            ).apply(instance, Milestone::new))
            .flatXmap(Milestone::requireKillsOrBounties, Milestone::requireKillsOrBounties);

    /** The order milestones come due in: by kills, then by bounties. */
    static final Comparator<Milestone> UNLOCK_ORDER =
            Comparator.<Milestone>comparingInt(milestone -> milestone.requirement.kills())
                    .thenComparingInt(milestone -> milestone.requirement.bounties());

    /**
     * Keeps this milestone's requirement, merges the later knowledge onto this
     * one's and appends the later rewards.
     */
    Milestone combine(Milestone later) {
        // Folding milestones in unlock order this way accumulates everything unlocked so far under
        // the first requirement.
        return new Milestone(
                this.requirement,
                this.knowledge.merge(later.knowledge),
                Stream.concat(this.rewards.stream(), later.rewards.stream()).toList()
        );
    }

    private static DataResult<Milestone> requireKillsOrBounties(Milestone milestone) {
        // Equal to NONE means both kills and bounties are zero.
        if (milestone.requirement.equals(Progress.NONE)) {
            return DataResult.error(() -> "A milestone needs kills, bounties, or both");
        }
        return DataResult.success(milestone);
    }

}
