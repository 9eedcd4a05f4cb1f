package net.solnomex.beasts_and_bounties.feature.bestiary;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * One data/&lt;namespace&gt;/bestiary/&lt;entity id&gt;.json file: the entity's
 * classification and its milestones with cumulative knowledge and rewards.
 *
 * <p>Stateless — progress is always a parameter, so one instance serves every
 * player. Cumulative knowledge and bonuses are computed once per milestone at
 * construction and read back by index.
 */
public final class BestiaryEntry {
    /**
     * Unlike a per-pack file, this requires "milestones". Decoded lists still go through the
     * constructor, so they are sorted and combined too.
     */
    public static final Codec<BestiaryEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Classification.CODEC.optionalFieldOf("classification", Classification.NORMAL)
                    .forGetter(BestiaryEntry::classification),
            Milestone.CODEC.listOf().fieldOf("milestones")
                    .forGetter(BestiaryEntry::milestones)
    ).apply(instance, BestiaryEntry::new));

    /** Below every milestone: nothing is known. */
    private static final int NO_MILESTONE = -1;

    /** Name shown for an entity whose name isn't known yet. */
    private static final Component UNKNOWN_NAME = Component.m_237113_("???");

    private final Classification classification;

    /** Sorted by unlock order; consecutive identical requirements merged. */
    private final List<Milestone> milestones;

    /**
     * Index i holds totals over milestones 0..i, so a lookup after milestoneReached needs no
     * summing.
     */
    private final Knowledge[] knowledgeAtMilestone;
    private final Bonuses[] bonusesAtMilestone;

    public BestiaryEntry(Classification classification, List<Milestone> milestones) {
        this.classification = classification;
        this.milestones = combineSameRequirements(milestones);
        int count = this.milestones.size();
        this.knowledgeAtMilestone = new Knowledge[count];
        this.bonusesAtMilestone = new Bonuses[count];
        Knowledge knowledge = Knowledge.EMPTY;
        double damageBonus = 0;
        double damageResistance = 0;
        double extraLootChance = 0;
        double bonusExperience = 0;
        int passiveTracking = 0;
        int activeTracking = 0;
        for (int i = 0; i < count; i++) {
            Milestone milestone = this.milestones.get(i);
            knowledge = knowledge.merge(milestone.knowledge());
            // Additive rewards are summed across milestones. Example: damage bonuses 0.1 and 0.15
            // give 0.25 from the second milestone on.
            for (Reward reward : milestone.rewards()) {
                if (reward instanceof Reward.DamageBonus bonus) {
                    damageBonus += bonus.amount();
                } else if (reward instanceof Reward.DamageResistance resistance) {
                    damageResistance += resistance.amount();
                } else if (reward instanceof Reward.ExtraLoot loot) {
                    extraLootChance += loot.chance();
                } else if (reward instanceof Reward.BonusExperience experience) {
                    bonusExperience += experience.amount();
                } else if (reward instanceof Reward.PassiveTracking tracking) {
                    // Tracking levels take the highest granted so far instead of adding up. Two
                    // milestones granting level 2 give 2, not 4.
                    passiveTracking = Math.max(passiveTracking, tracking.level());
                } else if (reward instanceof Reward.ActiveTracking tracking) {
                    activeTracking = Math.max(activeTracking, tracking.level());
                }
            }
            knowledgeAtMilestone[i] = knowledge;
            bonusesAtMilestone[i] = Bonuses.fromTotals(damageBonus, damageResistance, extraLootChance,
                    bonusExperience, passiveTracking, activeTracking);
        }
    }

    public Classification classification() {
        return classification;
    }

    public List<Milestone> milestones() {
        return milestones;
    }

    /** The last milestone whose requirement is met; {@link #NO_MILESTONE} before the first. */
    public int milestoneReached(Progress progress) {
        int reached = NO_MILESTONE;
        // Stops at the first unmet requirement, so only an unbroken run of milestones from the
        // start counts. A later requirement met out of turn does not.
        while (reached + 1 < milestones.size()
                && progress.meets(milestones.get(reached + 1).requirement())) {
            reached++;
        }
        return reached;
    }

    /** Discovery is defined as reaching at least the first milestone. */
    public boolean isDiscovered(Progress progress) {
        return milestoneReached(progress) != NO_MILESTONE;
    }

    /** Cumulative knowledge at the player's current milestone. */
    public Knowledge knowledge(Progress progress) {
        int reached = milestoneReached(progress);
        // Guards the -1 index. Below the first milestone nothing is known.
        return reached == NO_MILESTONE ? Knowledge.EMPTY : knowledgeAtMilestone[reached];
    }

    /**
     * The name shown for an entity: the registered name once knowledge
     * includes the name, and a masked placeholder until then.
     */
    public Component displayName(ResourceLocation entityId, Progress progress) {
        return knowledge(progress).name()
                ? ForgeRegistries.ENTITY_TYPES.getValue(entityId).m_20676_()
                : UNKNOWN_NAME;
    }

    /** Knowledge once every milestone is reached. */
    public Knowledge fullKnowledge() {
        // Requires at least one milestone. With an empty list the index is -1.
        return knowledgeAtMilestone[knowledgeAtMilestone.length - 1];
    }

    /** The stat bonuses a player gains from their rewards against this entity. */
    public Bonuses bonuses(Progress progress) {
        int reached = milestoneReached(progress);
        return reached == NO_MILESTONE ? Bonuses.NONE : bonusesAtMilestone[reached];
    }

    /** The requirement taking the player to their next milestone, if one remains. */
    public Optional<Progress> nextRequirement(Progress progress) {
        // With nothing reached, NO_MILESTONE + 1 is 0, which is the first milestone's requirement.
        int next = milestoneReached(progress) + 1;
        return next < milestones.size() ? Optional.of(milestones.get(next).requirement()) : Optional.empty();
    }

    /** Whether any milestone requires bounties. */
    public boolean usesBounties() {
        return milestones.stream().anyMatch(milestone -> milestone.requirement().bounties() > 0);
    }

    /** Every reward the player has earned so far, in milestone order. */
    public Stream<Reward> rewardsEarned(Progress progress) {
        // With nothing reached this is subList(0, 0): no rewards.
        return milestones.subList(0, milestoneReached(progress) + 1).stream().flatMap(milestone -> milestone.rewards().stream());
    }

    /**
     * Sorts milestones by unlock order, then combines consecutive ones sharing
     * a requirement into one, so one requirement never shows as several steps.
     */
    private static List<Milestone> combineSameRequirements(List<Milestone> milestones) {
        List<Milestone> combined = new ArrayList<>();
        // The sort is stable, so milestones with equal order keep their pack order. Only
        // neighbours are compared, so merging needs UNLOCK_ORDER to place equal requirements next
        // to each other.
        for (Milestone next : milestones.stream().sorted(Milestone.UNLOCK_ORDER).toList()) {
            int last = combined.size() - 1;
            if (last >= 0 && combined.get(last).requirement().equals(next.requirement())) {
                combined.set(last, combined.get(last).combine(next));
            } else {
                combined.add(next);
            }
        }
        // Immutable, so milestones() can hand it out directly.
        return List.copyOf(combined);
    }
}
