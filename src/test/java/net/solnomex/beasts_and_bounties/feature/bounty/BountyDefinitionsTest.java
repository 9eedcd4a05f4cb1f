/*
 * Checks how bounty definitions are read: loading from a data pack on top of the built-in ones,
 * logging and skipping bad files, and the codecs for a definition and its rewards. The pack test
 * writes files into a temporary directory and starts the test host with it while standard error is
 * captured. The codec tests parse JSON strings directly and inspect either the result or the error
 * message.
 */
package net.solnomex.beasts_and_bounties.feature.bounty;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.solnomex.beasts_and_bounties.TestHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J3: bounty definitions from data packs, and the bounty codecs they are read with. */
class BountyDefinitionsTest {

    /**
     * Creates any missing parent folders before writing, so nested data paths can be written in
     * one call.
     */
    static void write(Path root, String file, String text) throws IOException {
        Files.createDirectories(root.resolve(file).getParent());
        Files.writeString(root.resolve(file), text);
    }

    static DataResult<BountyDefinition> parse(String json) {
        return BountyDefinition.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json));
    }

    @Test
    void definitionsLoadFromDataPacksAndBadFilesAreSkippedWithTheErrorLogged(@TempDir Path pack) throws IOException {
        write(pack, "pack.mcmeta", "{\"pack\":{\"pack_format\":15,\"description\":\"test\"}}");
        // The pig needs 2 kills and pays 7 experience.
        write(pack, "data/minecraft/bounty/pig.json", "{\"kills\":2,\"rewards\":[{\"type\":\"experience\",\"amount\":7}]}");
        // Experience of 0 is rejected, so this file is skipped.
        write(pack, "data/minecraft/bounty/skeleton.json", "{\"rewards\":[{\"type\":\"experience\",\"amount\":0}]}");
        // No entity has this id, so the empty file is skipped with a logged error.
        write(pack, "data/minecraft/bounty/no_such_mob.json", "{}");
        // Standard error is captured while the host starts and restored in finally, even if start
        // throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            TestHost.start(pack);
        } finally {
            System.setErr(err);
        }
        Map<ResourceLocation, BountyDefinition> all = BountyDefinitions.all();
        // The loaded set is the built-in bounties plus the pack's pig; both bad files are absent.
        assertEquals(Set.of("minecraft:zombie", "minecraft:spider", "minecraft:creeper", "minecraft:witch", "minecraft:pig"),
                new HashSet<>(all.keySet().stream().map(ResourceLocation::toString).toList()));
        // Fields run kills, weight, bonus kills, rewards; weight and bonus kills keep their
        // defaults of 10 and 0.
        assertEquals(new BountyDefinition(2, 10, 0, List.of(new BountyReward.Experience(7))), all.get(new ResourceLocation("pig")));
        assertTrue(log.toString().contains("Skipping bounty minecraft:skeleton"), log.toString());
        assertTrue(log.toString().contains("Skipping bounty minecraft:no_such_mob"), log.toString());
    }

    @Test
    void definitionDefaultsRangesAndRewards() {
        // An empty object yields the defaults: 3 kills, weight 10, 0 bonus kills, no rewards.
        assertEquals(new BountyDefinition(3, 10, 0, List.of()), parse("{}").result().orElseThrow());
        // optionalFieldOf (as in DFU 6) reads a present but out-of-range value as its default;
        // the rewards list (StrictCodecs) and each reward's fields fail instead.
        assertEquals(new BountyDefinition(3, 10, 0, List.of(new BountyReward.Items(ForgeRegistries.ITEMS.getValue(new ResourceLocation("emerald")), 1))),
                parse("{\"kills\":0,\"weight\":0,\"bonus_kills\":-1,\"rewards\":[{\"type\":\"item\",\"item\":\"minecraft:emerald\",\"count\":0}]}").result().orElseThrow());
        // Experience rewards are summed, 5 + 10 = 15, and items keep file order with a count of 1
        // when none is given. In "a/b/3" the split falls on the last slash, giving skill "a/b" and
        // amount 3.
        BountyDefinition definition = parse("{\"bonus_kills\":0,\"rewards\":[{\"type\":\"item\",\"item\":\"minecraft:emerald\"},"
                + "{\"type\":\"experience\",\"amount\":5},{\"type\":\"item\",\"item\":\"minecraft:bone\",\"count\":2},"
                + "{\"type\":\"experience\",\"amount\":10},{\"type\":\"pmmo_xp\",\"xp\":\"a/b/3\"}]}").result().orElseThrow();
        assertEquals(15, definition.experienceReward());
        assertEquals(List.of("1 minecraft:emerald", "2 minecraft:bone"), definition.itemRewards().stream()
                .map(stack -> stack.m_41613_() + " " + ForgeRegistries.ITEMS.getKey(stack.m_41720_())).toList());
        assertEquals(List.of(new BountyReward.SkillExperience("a/b", 3)), definition.skillExperienceRewards());
        // Each string breaks one rule: rewards not a list, an item without its id, an unknown
        // item, zero experience, an unknown reward type.
        for (String bad : List.of("{\"rewards\":\"none\"}", "{\"rewards\":[{\"type\":\"item\"}]}",
                "{\"rewards\":[{\"type\":\"item\",\"item\":\"minecraft:no_such_item\"}]}",
                "{\"rewards\":[{\"type\":\"experience\",\"amount\":0}]}", "{\"rewards\":[{\"type\":\"gold\"}]}")) {
            assertTrue(parse(bad).error().isPresent(), bad);
        }
    }

    @Test
    void skillExperienceIsWrittenSkillSlashAmount() {
        // Maps each bad xp text to a fragment of its expected error: a missing skill or slash, an
        // amount below 1, or an amount that is not a whole number.
        Map<String, String> errors = Map.of("power", "expected skill/amount", "/5", "expected skill/amount",
                "power/0", "amount must be positive", "power/-1", "amount must be positive",
                "power/x", "not a whole number", "power/", "not a whole number");
        errors.forEach((xp, error) -> {
            DataResult<BountyReward> result = BountyReward.CODEC.parse(JsonOps.INSTANCE,
                    JsonParser.parseString("{\"type\":\"pmmo_xp\",\"xp\":\"" + xp + "\"}"));
            assertTrue(result.error().orElseThrow().message().contains(error), xp);
        });
        // Encoding writes the reward back in the same skill/amount text form it is read from.
        assertEquals(JsonParser.parseString("{\"type\":\"pmmo_xp\",\"xp\":\"combat/200\"}"),
                BountyReward.CODEC.encodeStart(JsonOps.INSTANCE, new BountyReward.SkillExperience("combat", 200)).result().orElseThrow());
    }
}
