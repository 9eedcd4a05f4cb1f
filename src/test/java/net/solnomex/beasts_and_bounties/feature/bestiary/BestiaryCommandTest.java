/*
 * Drives the bestiary command as Alice against a fresh server with Alice and Bob logged in, then
 * reads the results back. It checks them through BestiaryProgress, the command's int result and
 * Alice's last chat line. The tests cover editing, completing, resetting and reading progress,
 * clamping at the ends of the int range, and refusal of untracked creatures, negative amounts and
 * low permission.
 */
package net.solnomex.beasts_and_bounties.feature.bestiary;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.solnomex.beasts_and_bounties.BeastsAndBountiesMod;
import net.solnomex.beasts_and_bounties.TestHost;

class BestiaryCommandTest {
    private static final ResourceLocation ZOMBIE = new ResourceLocation("minecraft", "zombie");
    private static final ResourceLocation SKELETON = new ResourceLocation("minecraft", "skeleton");
    private MinecraftServer server;
    private ServerPlayer alice, bob;

    /**
     * Each test gets its own server, so progress never carries over between tests.
     */
    @BeforeEach
    void start() {
        server = TestHost.start();
        alice = server.login("Alice");
        bob = server.login("Bob");
    }

    /**
     * Runs as Alice and returns the command's result; refusals arrive as CommandSyntaxException.
     */
    private int run(String line) throws CommandSyntaxException {
        return server.runCommand(alice, line);
    }

    /**
     * Throws if Alice has received no chat line yet.
     */
    private String lastChat() {
        return alice.chat.get(alice.chat.size() - 1).getString();
    }

    @Test
    void commandsEditCompleteResetAndReadProgress() throws CommandSyntaxException {
        // @a matches both Alice and Bob, and the command returns 2.
        assertEquals(2, run("/bestiary kills add @a minecraft:zombie 3"));
        run("/bestiary bounties set Bob minecraft:zombie 1");
        assertEquals(new Progress(3, 1), BestiaryProgress.of(bob, ZOMBIE));
        // get returns the kill count, 3, as its result.
        assertEquals(3, run("/bestiary get Bob minecraft:zombie"));
        assertEquals("Bob has 3 kills and 1 bounties on minecraft:zombie (milestone 1 of 4)", lastChat());

        run("/bestiary kills set Bob minecraft:zombie 40");
        run("/bestiary complete Bob minecraft:zombie"); // up to the last requirement (25 kills, 1 bounty), never lowered
        // Kills stay at 40 because complete only raises counts, while bounties are raised only to
        // 1.
        assertEquals(new Progress(40, 1), BestiaryProgress.of(bob, ZOMBIE));

        run("/bestiary kills set Alice minecraft:skeleton 2");
        // A reset naming a creature clears that entry alone; the skeleton count survives.
        run("/bestiary reset Alice minecraft:zombie");
        assertEquals(Progress.NONE, BestiaryProgress.of(alice, ZOMBIE));
        assertEquals(new Progress(2, 0), BestiaryProgress.of(alice, SKELETON));
        run("/bestiary reset Alice");
        assertTrue(BestiaryProgress.all(alice).isEmpty());

        run("/bestiary complete Alice");
        // After a complete with no creature named, every entry's reached milestone index equals
        // its last index, size minus 1.
        BestiaryEntries.all().forEach((id, entry) -> assertEquals(entry.milestones().size() - 1,
                entry.milestoneReached(BestiaryProgress.of(alice, id))));
        assertTrue(alice.m_8960_().awarded().contains(BeastsAndBountiesMod.id("bestiary_complete")));
    }

    @Test
    void completeMeetsEveryMilestoneEvenWhenAnEarlierOneNeedsMoreBounties(@TempDir Path dir) throws Exception {
        // In the wolf pack, the middle milestone needs 2 bounties while the last needs none.
        server = TestHost.start(TestPacks.write(dir, "wolf", "{'milestones':[{'kills':1},{'kills':3,'bounties':2},{'kills':5}]}"));
        alice = server.login("Alice");
        ServerPlayer steve = server.login("Steve");
        run("/bestiary complete Steve minecraft:wolf");
        run("/bestiary get Steve minecraft:wolf");
        // Complete takes the highest requirement of each kind across all milestones: 5 kills and 2
        // bounties, not the last milestone's 0 bounties.
        assertEquals("Steve has 5 kills and 2 bounties on minecraft:wolf (milestone 3 of 3)", lastChat());
        assertTrue(steve.m_8960_().awarded().contains(BeastsAndBountiesMod.id("entry_complete")));
    }

    @Test
    void countsClampAndBadCommandsAreRefused() throws CommandSyntaxException {
        run("/bestiary kills set Alice minecraft:zombie 2147483647");
        // Adding 5 to Integer.MAX_VALUE stays at the maximum instead of wrapping.
        run("/bestiary kills add Alice minecraft:zombie 5");
        assertEquals(Integer.MAX_VALUE, BestiaryProgress.of(alice, ZOMBIE).kills());
        run("/bestiary bounties add Alice minecraft:zombie 2");
        // 2 - 8 clamps at 0.
        run("/bestiary bounties remove Alice minecraft:zombie 8");
        assertEquals(0, BestiaryProgress.of(alice, ZOMBIE).bounties());

        // The pig has no entry in the built-in pack, so the command is refused with this message.
        var untracked = assertThrows(CommandSyntaxException.class, () -> run("/bestiary kills add @a minecraft:pig 1"));
        assertEquals("minecraft:pig has no bestiary entry", ((Component) untracked.getRawMessage()).getString());
        assertThrows(CommandSyntaxException.class, () -> run("/bestiary get Bob minecraft:pig"));
        assertThrows(CommandSyntaxException.class, () -> run("/bestiary kills add Alice minecraft:zombie -1"));
        // At permission level 1 even a valid edit is refused.
        alice.permissionLevel = 1;
        assertThrows(CommandSyntaxException.class, () -> run("/bestiary kills add Alice minecraft:zombie 1"));
        // None of the refused commands changed anything, and Bob stays empty despite the refused
        // @a.
        assertEquals(new Progress(Integer.MAX_VALUE, 0), BestiaryProgress.of(alice, ZOMBIE));
        assertTrue(BestiaryProgress.all(bob).isEmpty());
    }
}
