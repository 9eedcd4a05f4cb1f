/*
 * Plays out a pig kill by three players on a test server to check how kill credit is shared and
 * what a reached milestone does. A player whose hit is too old gets nothing, while the recent
 * attacker and the killer both get progress and the first milestone's effects. The test also
 * checks the advancements, the progress packet sent on the channel and the toast shown to the
 * killer. A second kill by the killer alone then completes the entry for that player only.
 */
package net.solnomex.beasts_and_bounties.feature.bestiary;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkRegistry;
import net.solnomex.beasts_and_bounties.BeastsAndBountiesMod;
import net.solnomex.beasts_and_bounties.TestHost;
import net.solnomex.beasts_and_bounties.feature.bestiary.client.BestiaryToast;

class KillCreditTest {
    private static final ResourceLocation PIG = new ResourceLocation("minecraft", "pig");

    @Test
    void recentParticipantsShareTheKillAndMilestonesTakeEffect(@TempDir Path dir) throws IOException {
        // The pig pack's first milestone adds 4 max_health and other rewards, and its second, at 2
        // kills, completes the entry.
        MinecraftServer server = TestHost.start(TestPacks.write(dir, "pig", TestPacks.PIG));
        ServerPlayer alice = server.login("Alice"), bob = server.login("Bob"), carol = server.login("Carol");
        var toasts = Minecraft.m_91087_().m_91300_();
        toasts.m_94919_();
        var channel = NetworkRegistry.channel(BeastsAndBountiesMod.id("main"));
        // Cleared so the later check only sees messages sent by these kills.
        channel.clearSent();

        LivingEntity pig = TestHost.spawn(server, EntityType.PIG, 2, 64, 0);
        server.m_129783_().setGameTime(1000);
        TestHost.hurt(pig, new DamageSource("player", carol), 1);
        // So the credit window is shorter than 1201 ticks, while Bob's hit at the kill tick
        // counts.
        server.m_129783_().setGameTime(2201); // Carol's hit is now 1201 ticks old: outside the window
        TestHost.hurt(pig, new DamageSource("player", bob), 1);
        TestHost.kill(alice, pig);

        assertEquals(new Progress(1, 0), BestiaryProgress.of(alice, PIG));
        assertEquals(new Progress(1, 0), BestiaryProgress.of(bob, PIG));
        assertEquals(Progress.NONE, BestiaryProgress.of(carol, PIG));
        // The two credited players read 24 where Carol reads 20, the pack's +4 max_health reward.
        assertEquals(24f, alice.m_21233_());
        assertEquals(24f, bob.m_21233_());
        assertEquals(20f, carol.m_21233_());
        assertTrue(alice.m_8960_().awarded().contains(BeastsAndBountiesMod.id("root")));
        assertFalse(alice.m_8960_().awarded().contains(BeastsAndBountiesMod.id("entry_complete")));
        assertTrue(channel.sent().stream().anyMatch(sent -> sent.player() == alice && sent.handled()
                && sent.message().equals(new BestiaryPayloads.ProgressUpdate(PIG, new Progress(1, 0)))));
        // Exactly one bestiary toast is shown, from Alice's update.
        assertEquals(1, toasts.toasts().stream().filter(BestiaryToast.class::isInstance).count());

        // Only Alice kills this time, so only she reaches the second milestone and entry_complete.
        TestHost.killNew(alice, EntityType.PIG);
        assertEquals(new Progress(2, 0), BestiaryProgress.of(alice, PIG));
        assertTrue(alice.m_8960_().awarded().contains(BeastsAndBountiesMod.id("entry_complete")));
        assertFalse(bob.m_8960_().awarded().contains(BeastsAndBountiesMod.id("entry_complete")));
    }
}
