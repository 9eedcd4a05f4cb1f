/*
 * Tests the bestiary rules over decoded entries: which milestone progress has reached, what the
 * player knows, the next requirement and the summed bonuses. Milestones are given out of order in
 * the JSON, so these checks also show that indexes refer to kill-sorted order. It also checks each
 * reward type's codec dispatch, round trip and rejected values, and StrictCodecs.optionalField's
 * default and error handling.
 */
package net.solnomex.beasts_and_bounties.feature.bestiary;

import static net.solnomex.beasts_and_bounties.feature.bestiary.TestPacks.decode;
import static net.solnomex.beasts_and_bounties.feature.bestiary.TestPacks.error;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.solnomex.beasts_and_bounties.core.StrictCodecs;

class BestiaryRulesTest {

    @Test
    void milestonesComeDueInOrderAndKnowledgeAccumulates() {
        // Listed as 10, 1, 5 kills, so after sorting index 0 is the 1-kill milestone and index 2
        // the 10-kill one.
        BestiaryEntry entry = decode(BestiaryEntry.CODEC, """
                {'milestones':[
                  {'kills':10,'notes':[{'text':'c'}]},
                  {'kills':1,'name':true,'type':{'text':'First'},'stats':{'health':5,'speed':'low'},'notes':[{'text':'a'}]},
                  {'kills':5,'bounties':1,'type':{'text':'Later'},'stats':{'health':10},'notes':[{'text':'b'}]}]}""");
        // With no progress nothing is reached: index -1, not discovered, the shared
        // Knowledge.EMPTY, and the first milestone's 1 kill, 0 bounties as the next requirement.
        assertEquals(-1, entry.milestoneReached(Progress.NONE));
        assertFalse(entry.isDiscovered(Progress.NONE));
        assertSame(Knowledge.EMPTY, entry.knowledge(Progress.NONE));
        assertEquals(Optional.of(new Progress(1, 0)), entry.nextRequirement(Progress.NONE));

        // kills past every requirement do not skip the bounty needed in between
        Progress noBounty = new Progress(50, 0);
        assertEquals(0, entry.milestoneReached(noBounty));
        assertEquals(Optional.of(new Progress(5, 1)), entry.nextRequirement(noBounty));
        // Only the first milestone counts here, so its type is shown.
        assertEquals("First", entry.knowledge(noBounty).type().orElseThrow().getString());

        // With everything reached, name comes from the first milestone and type from the later
        // one. Stats merge by key with the later health 10 overriding 5, and notes follow
        // milestone order a, b, c whatever order the JSON used.
        Progress done = new Progress(10, 1);
        assertEquals(2, entry.milestoneReached(done));
        Knowledge full = entry.knowledge(done);
        assertTrue(full.name());
        assertFalse(full.model());
        assertEquals("Later", full.type().orElseThrow().getString());
        assertEquals(Map.of("health", Either.left(10.0), "speed", Either.right(Tier.LOW)), full.stats());
        assertEquals(List.of("a", "b", "c"), full.notes().stream().map(Component::getString).toList());
        assertEquals(Optional.empty(), entry.nextRequirement(done));
    }

    /**
     * Compares each multiplier within 1e-9 and the two tracking levels exactly.
     */
    private static void assertBonuses(double damage, double taken, double loot, double experience,
                                      int passive, int active, Bonuses bonuses) {
        assertEquals(damage, bonuses.damageMultiplier(), 1e-9);
        assertEquals(taken, bonuses.damageTakenMultiplier(), 1e-9);
        assertEquals(loot, bonuses.extraLootChance(), 1e-9);
        assertEquals(experience, bonuses.experienceMultiplier(), 1e-9);
        assertEquals(List.of(passive, active), List.of(bonuses.passiveTracking(), bonuses.activeTracking()));
    }

    @Test
    void bonusesSumUpToTheMilestoneReachedWithTrackingMaxAndClamps() {
        // Bonuses sum over every reached milestone and are clamped only on the total. At two kills
        // damage is 1 + 0.1 + 0.15 = 1.25 and taken is 1 - 0.7 - 0.6 = -0.3, clamped to 0. Loot is
        // 0.8 + 0.5 = 1.3, clamped to 1, and experience is 1 - 3 + 2.5 = 0.5 (at one kill 1 - 3 =
        // -2, clamped to 0). Passive tracking takes the max, 2, and active the max, 1.
        BestiaryEntry entry = decode(BestiaryEntry.CODEC, """
                {'milestones':[
                  {'kills':1,'rewards':[{'type':'damage_bonus','amount':0.1},{'type':'damage_resistance','amount':0.7},
                    {'type':'extra_loot','chance':0.8},{'type':'bonus_experience','amount':-3},{'type':'passive_tracking','level':2}]},
                  {'kills':2,'rewards':[{'type':'damage_bonus','amount':0.15},{'type':'damage_resistance','amount':0.6},
                    {'type':'extra_loot','chance':0.5},{'type':'bonus_experience','amount':2.5},
                    {'type':'passive_tracking','level':1},{'type':'active_tracking','level':1}]}]}""");
        assertEquals(Bonuses.NONE, entry.bonuses(Progress.NONE));
        assertBonuses(1.1, 0.3, 0.8, 0, 2, 0, entry.bonuses(new Progress(1, 0)));
        assertBonuses(1.25, 0, 1, 0.5, 2, 1, entry.bonuses(new Progress(2, 0)));
        assertEquals(0, entry.rewardsEarned(Progress.NONE).count());
        // The first milestone's five rewards all count once reached.
        assertEquals(5, entry.rewardsEarned(new Progress(1, 0)).count());
    }

    @Test
    void rewardsDispatchOnTypeAndRejectBadValues() {
        // Both attribute operation spellings decode, including the mixed-case 'MULTIPLY_base'.
        Map<String, Reward> rewards = Map.of(
                "{'type':'attribute','attribute':'minecraft:generic.max_health','amount':2,'operation':'add_value'}",
                new Reward.AttributeBonus(Attributes.f_22276_, 2, Operation.ADDITION),
                "{'type':'attribute','attribute':'minecraft:generic.max_health','amount':2,'operation':'MULTIPLY_base'}",
                new Reward.AttributeBonus(Attributes.f_22276_, 2, Operation.MULTIPLY_BASE),
                "{'type':'damage_bonus','amount':0.1}", new Reward.DamageBonus(0.1),
                "{'type':'damage_resistance','amount':0.2}", new Reward.DamageResistance(0.2),
                "{'type':'extra_loot','chance':1}", new Reward.ExtraLoot(1),
                "{'type':'bonus_experience','amount':0.3}", new Reward.BonusExperience(0.3),
                "{'type':'passive_tracking','level':3}", new Reward.PassiveTracking(3),
                "{'type':'active_tracking','level':1}", new Reward.ActiveTracking(1));
        // Each reward must decode to the expected record and come back unchanged after encoding
        // then parsing.
        rewards.forEach((json, reward) -> {
            assertEquals(reward, decode(Reward.CODEC, json));
            var encoded = Reward.CODEC.encodeStart(JsonOps.INSTANCE, reward).result().orElseThrow();
            assertEquals(Optional.of(reward), Reward.CODEC.parse(JsonOps.INSTANCE, encoded).result());
        });
        // Encoding writes add_multiplied_base, not the spelling read from the JSON above.
        assertEquals("\"add_multiplied_base\"",
                Reward.OPERATION_CODEC.encodeStart(JsonOps.INSTANCE, Operation.MULTIPLY_BASE).result().orElseThrow().toString());

        // Each decode must fail: a chance above 1, tracking levels outside the accepted range, an
        // unknown or missing type, an unknown attribute or an unknown operation.
        for (String bad : List.of("{'type':'extra_loot','chance':1.5}", "{'type':'passive_tracking','level':0}",
                "{'type':'active_tracking','level':4}", "{'type':'teleport','amount':1}", "{'amount':1}",
                "{'type':'attribute','attribute':'minecraft:nope','amount':1,'operation':'add_value'}",
                "{'type':'attribute','attribute':'minecraft:generic.max_health','amount':1,'operation':'divide'}")) {
            assertTrue(TestPacks.parse(Reward.CODEC, bad).result().isEmpty(), bad);
        }
        // A milestone with neither kills nor bounties fails, and the message names both fields.
        assertTrue(error(Milestone.CODEC, "{'name':true}").contains("kills, bounties"));
    }

    @Test
    void strictOptionalFieldFailsOnBadValueAndDefaultsWhenAbsent() {
        // The default 7 is used when the field is absent and is left out when encoding. A
        // wrong-typed value fails with an error prefixed by the field name instead of falling back
        // to 7.
        Codec<Integer> codec = StrictCodecs.optionalField("level", Codec.INT, 7).codec();
        assertEquals(7, decode(codec, "{}"));
        assertEquals(3, decode(codec, "{'level':3}"));
        assertTrue(error(codec, "{'level':'high'}").startsWith("level: "));
        assertEquals("{}", codec.encodeStart(JsonOps.INSTANCE, 7).result().orElseThrow().toString());
        assertEquals("{\"level\":3}", codec.encodeStart(JsonOps.INSTANCE, 3).result().orElseThrow().toString());
        // inside an entry file a bad optional list fails the milestone, naming the field
        assertTrue(error(Milestone.CODEC, "{'kills':1,'rewards':5}").contains("rewards: "));
    }
}
