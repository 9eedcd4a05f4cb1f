/*
 * Checks what the tracking HUD draws on the client: the fading ping line and its wisp particles,
 * the prompt while the hunt key is held, the hunt's compass and timer, and the cooldown readout
 * and refusal. Each test logs in a new player at the origin with a witch about 22 blocks ahead and
 * above. Bestiary commands grant passive level 3 and active level 2 before the player tracks
 * witches. Each frame comes from renderHud, whose texts, fills and blits are inspected.
 */
package net.solnomex.beasts_and_bounties.feature.tracking.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.solnomex.beasts_and_bounties.TestHost;
import net.solnomex.beasts_and_bounties.feature.tracking.TrackingClientConfig;
import net.solnomex.beasts_and_bounties.feature.tracking.TrackingPayloads;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TrackingHudTest {
    private MinecraftServer server;
    private ServerPlayer player;
    private Minecraft mc;
    private static int logins;

    @BeforeEach
    void start() throws Exception {
        server = TestHost.start();
        mc = Minecraft.m_91087_();
        mc.leave();
        player = server.login("hud" + logins++);
        player.m_6034_(0, 64, 0);
        mc.tick(); // the local player follows
        TestHost.spawn(server, EntityType.WITCH, 0, 70, 21); // ahead, above, about 22 blocks away
        server.runCommand(player, "bestiary kills set @s minecraft:witch 6");
        server.runCommand(player, "bestiary bounties set @s minecraft:witch 1"); // passive 3, active 2
        ClientTracking.requestTracking(Optional.of(new ResourceLocation("minecraft", "witch")));
    }

    @AfterEach
    void stop() {
        // Runs after each test, even a failed one, so the 0.5 s set below cannot reach other
        // tests.
        TrackingClientConfig.PING_TEXT_SECONDS.set(4.0);
        mc.leave();
    }

    private Optional<GuiGraphics.Text> hud(String text) {
        // The first text drawn this frame that matches exactly, with its colour, so tests can read
        // the alpha from the top byte.
        return mc.renderHud().texts().stream().filter(t -> t.text().equals(text)).findFirst();
    }

    private long wisps() {
        return mc.f_91061_.particles().stream().filter(WispParticle.class::isInstance).count();
    }

    @Test
    void pingTextFadesAndTheWispFlies() throws Exception {
        TrackingClientConfig.PING_TEXT_SECONDS.set(0.5);
        // Waits up to 400 server ticks for the first ping to reach the client.
        for (int i = 0; i < 400 && ClientTracking.pingLines().isEmpty(); i++) server.tick();
        String ping = "Witch about 20 blocks away, above you, ahead";
        // The line is fully opaque when the ping first shows.
        assertEquals(0xFF, hud(ping).orElseThrow().color() >>> 24);
        for (int i = 0; i < 5; i++) mc.tick();
        assertEquals(5, wisps());
        for (int i = 0; i < 50; i++) mc.tick(); // the trail (about 12 blocks) ends in 28 ticks, its last mote 20 later
        assertEquals(0, wisps());

        // The fade follows wall-clock time, not ticks. A second later, past the 0.5 s display
        // time, the alpha is partway down, and by 2.6 s the line is gone.
        Thread.sleep(1000);
        int fading = hud(ping).orElseThrow().color() >>> 24;
        assertTrue(fading >= 8 && fading < 0xFF, "alpha " + fading);
        Thread.sleep(1600);
        assertEquals(Optional.empty(), hud(ping));
    }

    @Test
    void holdPromptHuntCompassAndTimers() {
        var key = mc.key("key.beasts_and_bounties.hunt");
        key.setDown(true);
        for (int i = 0; i < 20; i++) mc.tick();
        GuiGraphics holding = mc.renderHud();
        assertTrue(holding.text().contains("Hunting Witch..."), holding.text());
        assertEquals(2, holding.fills()); // the bar and its fill
        for (int i = 0; i < 20; i++) mc.tick();
        GuiGraphics hunting = mc.renderHud();
        // Once the 40-tick hold completes, the prompt gives way to the hunt's remaining 30 s.
        assertEquals("30s\n", hunting.text());
        assertEquals(4, hunting.blits()); // ring, arrow, height marker, clock
        assertTrue(hunting.balanced());

        for (int i = 0; i < 600; i++) server.tick();
        // After the 600-tick hunt, the readout switches to the 180 s cooldown.
        assertEquals("Ready in 180s\n", mc.renderHud().text());
        key.setDown(false);
        // Releasing the key and ticking once lets the next press start a new hold.
        mc.tick();
        SimpleChannel channel = NetworkRegistry.channel(new ResourceLocation("beasts_and_bounties", "main"));
        channel.clearSent();
        key.setDown(true);
        for (int i = 0; i < 60; i++) mc.tick();
        key.setDown(false);
        // The client refuses a hold during the cooldown on its own: the message shows, no prompt
        // is drawn and no StartHunt reaches the channel.
        assertEquals("You can hunt again in 180 seconds.", mc.f_91065_.overlayMessage().getString());
        assertFalse(mc.renderHud().text().contains("Hunting"));
        assertEquals(List.of(), channel.sent().stream().filter(s -> s.message() instanceof TrackingPayloads.StartHunt).toList());
    }
}
