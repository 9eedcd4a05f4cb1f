/*
 * Describes one entity's bounty as parsed from JSON: the kills required, the draw weight,
 * bonus_kills and a list of rewards. The codec fills absent fields with 3 kills, weight 10, 0
 * bonus_kills and no rewards. The helper methods split the reward list by subtype.
 */
package net.solnomex.beasts_and_bounties.feature.bounty;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.ItemStack;
import net.solnomex.beasts_and_bounties.core.StrictCodecs;

public record BountyDefinition(int kills, int weight, int bonusKills, List<BountyReward> rewards) {

    public static final Codec<BountyDefinition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ExtraCodecs.f_144629_.optionalFieldOf("kills", 3).forGetter(BountyDefinition::kills),
            ExtraCodecs.f_144629_.optionalFieldOf("weight", 10).forGetter(BountyDefinition::weight),
            ExtraCodecs.f_144628_.optionalFieldOf("bonus_kills", 0).forGetter(BountyDefinition::bonusKills),
            StrictCodecs.optionalField("rewards", BountyReward.CODEC.listOf(), List.of())
                    .forGetter(BountyDefinition::rewards)
    ).apply(instance, BountyDefinition::new));

    /**
     * Keeps the rewards' list order and skips rewards of every other subtype.
     */
    public List<ItemStack> itemRewards() {
        return this.rewards.stream()
                .filter(BountyReward.Items.class::isInstance)
                .map(reward -> ((BountyReward.Items) reward).stack())
                .toList();
    }

    /**
     * The returned records keep their list order, and each matching reward appears once, so
     * repeats of the same skill are not merged.
     */
    public List<BountyReward.SkillExperience> skillExperienceRewards() {
        return this.rewards.stream()
                .filter(BountyReward.SkillExperience.class::isInstance)
                .map(BountyReward.SkillExperience.class::cast)
                .toList();
    }

    /**
     * Adds up every Experience reward, so amounts 5 and 10 give 15, and a list without one gives
     * 0.
     */
    public int experienceReward() {
        return this.rewards.stream()
                .filter(BountyReward.Experience.class::isInstance)
                .mapToInt(reward -> ((BountyReward.Experience) reward).amount())
                .sum();
    }
}
