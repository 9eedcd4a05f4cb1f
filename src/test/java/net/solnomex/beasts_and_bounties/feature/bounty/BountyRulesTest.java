/*
 * Pins down the rules behind the board and a player's bounty. These are: a deterministic draw of
 * offers from seed, period, rerolls and count; the balanced board's elite slot; when a period
 * ends; the bounty state's transitions and cooldowns; and its NBT, JSON and network encodings. The
 * built-in definitions are loaded once before all tests and shared as defs. The pick helper fixes
 * the seed at 42 so that only period, rerolls and inputs vary between draws.
 */
package net.solnomex.beasts_and_bounties.feature.bounty;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.util.*;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.solnomex.beasts_and_bounties.TestHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules the board and a player's bounty rest on: drawing offers, state transitions, cooldowns, codecs. */
class BountyRulesTest {
    static final ResourceLocation ZOMBIE = new ResourceLocation("minecraft:zombie"), SKELETON = new ResourceLocation("minecraft:skeleton"),
            SPIDER = new ResourceLocation("minecraft:spider"), CREEPER = new ResourceLocation("minecraft:creeper"),
            WITCH = new ResourceLocation("minecraft:witch"), PIG = new ResourceLocation("minecraft:pig");
    /**
     * Filled once in load() and only read afterwards.
     */
    static Map<ResourceLocation, BountyDefinition> defs;

    @BeforeAll
    static void load() {
        TestHost.start(); // the built-in pack: five bounties, each with a bestiary entry (the witch elite)
        defs = BountyDefinitions.all();
    }

    static List<ResourceLocation> ids(List<BountyOffers.Offer> offers) {
        return offers.stream().map(BountyOffers.Offer::entityId).toList();
    }

    static List<ResourceLocation> pick(long period, int rerolls, int count, boolean balanced,
                                       Map<ResourceLocation, BountyDefinition> from, Set<ResourceLocation> previous) {
        return ids(BountyOffers.pick(42L, period, rerolls, count, balanced, from, previous));
    }

    @Test
    void sameInputsGiveTheSameBoardWhateverTheMapOrder() {
        // The same definitions in ascending and descending key order must give identical boards.
        Map<ResourceLocation, BountyDefinition> up = new TreeMap<>(defs), down = new TreeMap<>(Comparator.reverseOrder());
        down.putAll(defs);
        Set<List<ResourceLocation>> boards = new HashSet<>();
        for (int period = 0; period < 12; period++) {
            for (int rerolls = 0; rerolls < 2; rerolls++) {
                List<ResourceLocation> board = pick(period, rerolls, 3, false, up, Set.of());
                assertEquals(board, pick(period, rerolls, 3, false, down, Set.of()));
                assertEquals(3, Set.copyOf(board).size(), "no posting twice on one board");
                boards.add(board);
            }
        }
        assertTrue(boards.size() > 4, "period and rerolls change the draw");
    }

    @Test
    void previousPostingsStayOffOnlyWhileTheBoardCanStillFill() {
        Set<ResourceLocation> previous = Set.of(ZOMBIE, SKELETON, SPIDER);
        for (int period = 0; period < 8; period++) {
            // Three of the five bounties are excluded, so two slots fill exactly with creeper and
            // witch. Three slots cannot fill from two, so earlier postings come back and the board
            // still holds three distinct ids.
            assertEquals(Set.of(CREEPER, WITCH), Set.copyOf(pick(period, 0, 2, false, defs, previous)));
            assertEquals(3, Set.copyOf(pick(period, 0, 3, false, defs, previous)).size());
        }
        // Unposted without a bestiary entry (pig); an empty fixed slot leaves the board short.
        assertEquals(List.of(ZOMBIE), pick(0, 0, 3, true, Map.of(ZOMBIE, defs.get(ZOMBIE), PIG, defs.get(ZOMBIE)), Set.of()));
    }

    @Test
    void balancedBoardsHoldOneEliteAndOneNormalPosting() {
        boolean freeBoardWithoutElite = false;
        for (int period = 0; period < 40; period++) {
            // Over 40 periods a balanced two-slot board always holds the witch exactly once. An
            // unbalanced board leaves it out at least once.
            assertEquals(1, Collections.frequency(pick(period, 0, 2, true, defs, Set.of()), WITCH));
            freeBoardWithoutElite |= !pick(period, 0, 2, false, defs, Set.of()).contains(WITCH);
        }
        assertTrue(freeBoardWithoutElite);
    }

    @Test
    void boardKeepsItsDrawForThePeriodThenRedraws() {
        MinecraftServer server = TestHost.start();
        // The board's draw is seeded from the world's seed.
        long seed = server.m_129783_().m_7328_();
        List<ResourceLocation> first = ids(BountyOffers.current(server, 100));
        // Time 100 falls in period 0.
        assertEquals(ids(BountyOffers.pick(seed, 0, 0, 3, false, defs, Set.of())), first);
        // Tick 23,999 is still period 0, so the board is unchanged.
        assertEquals(first, ids(BountyOffers.current(server, 23_999)));
        // Tick 24,000 starts period 1, and the draw keeps the previous board's ids off.
        assertEquals(ids(BountyOffers.pick(seed, 1, 0, 3, false, defs, Set.copyOf(first))), ids(BountyOffers.current(server, 24_000)));
        assertEquals(48_000, BountyOffers.periodEndsAt(24_000));
        BountyConfig.SPEC.value("board.refreshMinecraftDays").set(0.05);
        // 0.05 days is 1,200 ticks. Tick 1,300 lies in the second period, 1,200 to 2,400, which
        // ends at 2,400.
        assertEquals(2_400, BountyOffers.periodEndsAt(1_300));
        // The config is static, so it is reset for later tests.
        BountyConfig.SPEC.resetToDefaults();
    }

    @Test
    void stateTransitionsAndCooldowns() {
        BountyState accepted = BountyState.NONE.accepted(ZOMBIE, 2);
        assertFalse(accepted.canAccept(0));
        // A kill of another type is not counted, and an empty result says so.
        assertTrue(accepted.killRecorded(SKELETON).isEmpty());
        BountyState one = accepted.killRecorded(ZOMBIE).orElseThrow();
        assertFalse(one.active().orElseThrow().isComplete());
        BountyState done = one.killRecorded(ZOMBIE).orElseThrow();
        assertEquals(new BountyState.ActiveBounty(ZOMBIE, 2, 2), done.active().orElseThrow());
        assertTrue(done.active().orElseThrow().isComplete());
        assertTrue(done.killRecorded(ZOMBIE).isEmpty(), "a complete bounty stops counting");
        assertFalse(done.canAccept(0));

        // A cooldown of 200 from tick 1,000 ends at 1,200. At 1,150, 50 ticks remain, and at 1,300
        // the wait reads 0, not a negative number.
        BountyState ended = done.ended(1_000, 200);
        assertFalse(ended.canAccept(1_199));
        assertTrue(ended.canAccept(1_200));
        assertEquals(50, ended.ticksUntilReady(1_150));
        assertEquals(0, ended.ticksUntilReady(1_300));
        assertFalse(ended.isEmpty(1_199));
        assertTrue(ended.isEmpty(1_200));
        // Accepting after the cooldown keeps its end time, while cleared() drops both the bounty
        // and the cooldown.
        assertEquals(1_200, ended.accepted(SPIDER, 1).cooldownEndsAt());
        assertEquals(BountyState.NONE, ended.accepted(SPIDER, 1).cleared());
    }

    @Test
    void stateCodecsAndWireFormat() {
        BountyState state = new BountyState(Optional.of(new BountyState.ActiveBounty(WITCH, 4, 1)), 900);
        // An NBT round trip returns an equal state, cooldown 900 included.
        assertEquals(state, BountyState.CODEC.parse(NbtOps.f_128958_,
                BountyState.CODEC.encodeStart(NbtOps.f_128958_, state).result().orElseThrow()).result().orElseThrow());
        assertEquals(BountyState.NONE, BountyState.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{}")).result().orElseThrow());
        // A missing kill count and a missing cooldown both read as 0.
        assertEquals(new BountyState(Optional.of(new BountyState.ActiveBounty(WITCH, 3, 0)), 0),
                BountyState.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(
                        "{\"active\":{\"entity\":\"minecraft:witch\",\"kills_required\":3}}")).result().orElseThrow());
        // The network form round-trips both a full state and the empty one.
        for (BountyState sent : List.of(state, BountyState.NONE)) {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            sent.write(buf);
            assertEquals(sent, BountyState.read(buf));
        }
    }
}
