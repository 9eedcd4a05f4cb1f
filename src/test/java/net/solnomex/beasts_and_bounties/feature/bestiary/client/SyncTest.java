/*
 * Checks what the client-side bestiary, bounty and tracking stores hold after a player logs back
 * in, and again after a server data reload. The test writes a small data pack and starts the test
 * host with it. It then seeds the player's kills, bounty and tracking state on the server, logs
 * the player out and empties the client stores. Finally it logs in again and reads back what the
 * sync delivered. Because the stores are emptied before each sync, any value read afterwards must
 * have come from the messages of that sync.
 */
package net.solnomex.beasts_and_bounties.feature.bestiary.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.solnomex.beasts_and_bounties.BeastsAndBountiesMod;
import net.solnomex.beasts_and_bounties.TestHost;
import net.solnomex.beasts_and_bounties.feature.bestiary.BestiaryPayloads;
import net.solnomex.beasts_and_bounties.feature.bounty.BountyState;
import net.solnomex.beasts_and_bounties.feature.bounty.PlayerBounties;
import net.solnomex.beasts_and_bounties.feature.bounty.client.ClientBounties;
import net.solnomex.beasts_and_bounties.feature.tracking.PlayerTracking;
import net.solnomex.beasts_and_bounties.feature.tracking.TrackingState;
import net.solnomex.beasts_and_bounties.feature.tracking.client.ClientTracking;

/** J4: what the client holds after a join and after a data reload. */
class SyncTest {
    private static final ResourceLocation PIG = new ResourceLocation("minecraft", "pig");
    private static final ResourceLocation ZOMBIE = new ResourceLocation("minecraft", "zombie");

    /** Writes a pig entry granting max health, and a wolf entry, each with a long description. */
    private static void writePack(Path pack, int health) throws Exception {
        // Files under data/minecraft/bestiary give the entry ids minecraft:pig and minecraft:wolf.
        Path dir = Files.createDirectories(pack.resolve("data/minecraft/bestiary"));
        Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\":{\"pack_format\":15,\"description\":\"t\"}}");
        // Each description alone is 120,000 characters, under 200,000, but the two together make
        // 240,000. That is what forces the split into two chunks checked below.
        String text = "x".repeat(120_000);
        // The health argument becomes the reward's amount, so the test can later change the amount
        // and watch the re-applied value move.
        Files.writeString(dir.resolve("pig.json"), "{\"milestones\":[{\"kills\":1,\"name\":true,\"description\":{\"text\":\""
                + text + "\"},\"rewards\":[{\"type\":\"attribute\",\"attribute\":\"minecraft:generic.max_health\",\"amount\":"
                + health + ",\"operation\":\"add_value\"}]}]}");
        Files.writeString(dir.resolve("wolf.json"), "{\"milestones\":[{\"kills\":1,\"description\":{\"text\":\"" + text + "\"}}]}");
    }

    /**
     * A first chunk with an empty map drops every held entry, and the empty progress map drops
     * every count. After this, only a fresh sync can refill the store.
     */
    private static void forgetClientBestiary() {
        ClientBestiary.receiveEntries(Map.of(), true);
        ClientBestiary.setProgress(Map.of());
    }

    @Test
    void joinAndReloadResyncTheClient(@TempDir Path pack) throws Exception {
        // The pig milestone is written with amount 4.
        writePack(pack, 4);
        MinecraftServer server = TestHost.start(pack);
        ServerPlayer alex = server.login("Alex");
        // One pig kill meets the pig milestone's kills of 1, so its attribute reward applies.
        server.runCommand(alex, "/bestiary kills set Alex minecraft:pig 1");
        // The active bounty requires 5 zombie kills and already has 2.
        BountyState.ActiveBounty bounty = new BountyState.ActiveBounty(ZOMBIE, 5, 2);
        PlayerBounties.setState(alex, new BountyState(Optional.of(bounty), 0));
        PlayerTracking.setState(alex, TrackingState.tracking(ZOMBIE, Optional.empty()));
        // After logout the client stores are wiped, so the next login must resend the bestiary,
        // bounty and tracking state.
        server.logout(alex);
        forgetClientBestiary();
        ClientBounties.setState(BountyState.NONE);

        SimpleChannel channel = NetworkRegistry.channel(BeastsAndBountiesMod.id("main"));
        // Only messages sent by the coming login are counted.
        channel.clearSent();
        alex = server.login("Alex");
        // Two entries over 200,000 characters together travel as two chunks; only the first resets.
        List<Boolean> firsts = channel.sent().stream().filter(s -> s.message() instanceof BestiaryPayloads.Entries)
                .map(s -> ((BestiaryPayloads.Entries) s.message()).first()).toList();
        assertEquals(List.of(true, false), firsts);
        assertEquals(7, ClientBestiary.entries().size());
        assertEquals(1, ClientBestiary.progress(PIG).kills());
        // This value is read with the reward amount 4 in force.
        assertEquals(24.0F, alex.m_21233_());
        assertEquals(Optional.of(bounty), ClientBounties.activeBounty());
        assertEquals(Optional.of(ZOMBIE), ClientTracking.trackedCreature());

        // A reload resends entries and progress to everyone and re-applies the changed bonus.
        writePack(pack, 6);
        // The client is emptied again so that the reload itself must resend entries and progress.
        forgetClientBestiary();
        server.reload();
        // The same count as after login shows that the reload replaced the entries instead of
        // appending to them.
        assertEquals(7, ClientBestiary.entries().size());
        assertEquals(1, ClientBestiary.progress(PIG).kills());
        // 26 is 24 + (6 - 4), not 24 + 6 = 30, so the reload swapped the old amount for the new
        // one rather than stacking both.
        assertEquals(26.0F, alex.m_21233_());

        // A later first chunk drops the entries of the earlier sync.
        ClientBestiary.receiveEntries(Map.of(ZOMBIE, ClientBestiary.entries().get(ZOMBIE)), true);
        // Only the zombie remains, because first = true discarded the entries of the reload's sync
        // before adding this one.
        assertEquals(List.of(ZOMBIE), List.copyOf(ClientBestiary.entries().keySet()));
    }
}
