/*
 * Tests how bestiary entries are built from data packs and sent to clients. One test loads real
 * pack folders through TestHost and checks how built-in files, later packs and broken files
 * combine. Another drives mergeInPackOrder directly with in-memory PackFile lists to pin down
 * replace and requirement-combining rules. The last checks how Entries.chunked splits entries into
 * network chunks by size, and that one chunk survives an encode/decode round trip.
 */
package net.solnomex.beasts_and_bounties.feature.bestiary;

import static net.solnomex.beasts_and_bounties.feature.bestiary.TestPacks.decode;
import static net.solnomex.beasts_and_bounties.feature.bestiary.TestPacks.json;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.solnomex.beasts_and_bounties.TestHost;

class BestiaryDataTest {
    private static final ResourceLocation ZOMBIE = new ResourceLocation("minecraft", "zombie");

    @Test
    void entriesLoadFromPacksMergingAcrossPacks(@TempDir Path dir) throws IOException {
        // Pack a holds one valid zombie file plus four files meant to fail or be ignored: spider
        // is malformed JSON, creeper names an unknown reward type, and no_such_mob names no entity
        // type; pig's file is valid.
        Path a = TestPacks.write(dir.resolve("a"),
                "zombie", "{'classification':'elite','milestones':[{'kills':2,'notes':[{'text':'From A'}]}]}",
                "spider", "{ broken",
                "creeper", "{'classification':'elite','milestones':[{'kills':1,'rewards':[{'type':'nope'}]}]}",
                "pig", "{'milestones':[{'kills':3,'name':true}]}",
                "no_such_mob", "{'milestones':[{'kills':1}]}");
        // Pack b is loaded after a, so its classification wins for zombie while a's milestones are
        // kept.
        Path b = TestPacks.write(dir.resolve("b"), "zombie", "{'classification':'minor_boss'}");
        TestHost.start(a, b);

        BestiaryEntry zombie = BestiaryEntries.get(EntityType.ZOMBIE);
        assertEquals(Classification.MINOR_BOSS, zombie.classification());
        // The built-in zombie milestones and pack a's 2-kill milestone come back as one list,
        // sorted by kill count.
        assertEquals(List.of(1, 2, 5, 15, 25), zombie.milestones().stream().map(m -> m.requirement().kills()).toList());
        assertEquals("From A", zombie.milestones().get(1).knowledge().notes().get(0).getString());
        // the failing files are skipped; the built-in files for those entities still count
        assertEquals(3, BestiaryEntries.get(EntityType.SPIDER).milestones().size());
        // Creeper's pack file fails on its 'nope' reward, so neither its elite classification nor
        // its milestone applies.
        assertEquals(Classification.NORMAL, BestiaryEntries.get(EntityType.CREEPER).classification());
        assertEquals(3, BestiaryEntries.get(EntityType.CREEPER).milestones().size());
        assertEquals(3, BestiaryEntries.get(EntityType.PIG).milestones().get(0).requirement().kills());
        assertNull(BestiaryEntries.get(new ResourceLocation("minecraft", "no_such_mob")));
    }

    /**
     * Wraps quoted JSON as one pack's file, in the form mergeInPackOrder takes.
     */
    private static BestiaryEntries.PackFile file(String pack, String quoted) {
        return new BestiaryEntries.PackFile(pack, JsonParser.parseString(json(quoted)));
    }

    @Test
    void replaceResetsEarlierPacksAndSameRequirementsCombine() {
        var ops = RegistryOps.m_255058_(JsonOps.INSTANCE, RegistryAccess.BUILTIN);
        // Packs merge in list order. b's replace drops a's 1 and 4 kill milestones and a's elite
        // classification. c's 0-kill milestone does not show up. d's 3-kill milestone merges with
        // b's, and d's 2-kill one sorts first.
        BestiaryEntry merged = BestiaryEntries.mergeInPackOrder(ZOMBIE, List.of(
                file("a", "{'classification':'elite','milestones':[{'kills':1},{'kills':4}]}"),
                file("b", "{'replace':true,'milestones':[{'kills':3,'rewards':[{'type':'damage_bonus','amount':0.1}]}]}"),
                file("c", "{'milestones':[{'kills':0}]}"),
                file("d", "{'milestones':[{'kills':3,'name':true,'rewards':[{'type':'extra_loot','chance':0.5}]},{'kills':2}]}")), ops);
        assertEquals(Classification.NORMAL, merged.classification());
        assertEquals(List.of(2, 3), merged.milestones().stream().map(m -> m.requirement().kills()).toList());
        // The 3-kill milestone keeps b's reward before d's and takes name from d.
        Milestone combined = merged.milestones().get(1);
        assertTrue(combined.knowledge().name());
        assertEquals(List.of(new Reward.DamageBonus(0.1), new Reward.ExtraLoot(0.5)), combined.rewards());

        // A replace that leaves no milestones, or no files at all, gives no entry.
        assertNull(BestiaryEntries.mergeInPackOrder(ZOMBIE, List.of(
                file("a", "{'milestones':[{'kills':1}]}"), file("b", "{'replace':true}")), ops));
        assertNull(BestiaryEntries.mergeInPackOrder(ZOMBIE, List.of(), ops));
    }

    /**
     * An entry whose one note is chars long, used to size payloads.
     */
    private static BestiaryEntry sized(int chars) {
        return decode(BestiaryEntry.CODEC, "{'milestones':[{'kills':1,'notes':[{'text':'" + "x".repeat(chars) + "'}]}]}");
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("minecraft", path);
    }

    @Test
    void entriesAreChunkedBySizeAndRoundTrip() {
        // An empty map still gives one chunk flagged first, so a receiver always gets a first
        // chunk.
        assertEquals(List.of(new BestiaryPayloads.Entries(Map.of(), true)), BestiaryPayloads.Entries.chunked(Map.of()));

        // Two 90,000-character entries fit in one chunk, while two 120,000-character ones below do
        // not.
        var small = BestiaryPayloads.Entries.chunked(Map.of(id("zombie"), sized(90_000), id("skeleton"), sized(90_000)));
        assertEquals(1, small.size());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        small.get(0).encode(buf);
        var decoded = BestiaryPayloads.Entries.decode(buf);
        assertTrue(decoded.first());
        assertEquals(Set.of(id("zombie"), id("skeleton")), decoded.entries().keySet());
        assertEquals(90_000, decoded.entries().get(id("zombie")).milestones().get(0).knowledge().notes().get(0).getString().length());

        // an oversized entry gets a chunk of its own, with no empty chunk ahead of it
        assertEquals(1, BestiaryPayloads.Entries.chunked(Map.of(id("spider"), sized(250_000))).size());
        // Three entries that cannot share a chunk give three one-entry chunks. Only the first is
        // flagged first, and together the chunks hold every id.
        var large = BestiaryPayloads.Entries.chunked(Map.of(id("zombie"), sized(120_000),
                id("skeleton"), sized(120_000), id("spider"), sized(250_000)));
        assertEquals(List.of(true, false, false), large.stream().map(BestiaryPayloads.Entries::first).toList());
        Set<ResourceLocation> ids = new HashSet<>();
        large.forEach(chunk -> {
            assertEquals(1, chunk.entries().size());
            ids.addAll(chunk.entries().keySet());
        });
        assertEquals(Set.of(id("zombie"), id("skeleton"), id("spider")), ids);
    }
}
