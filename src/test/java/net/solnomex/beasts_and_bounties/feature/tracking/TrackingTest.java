/*
 * Drives the tracking feature end to end. Bestiary commands grant passive and active levels,
 * ClientTracking sends the tracked creature to the server, and the server's scans send PassivePing
 * and HuntUpdate payloads. Holding the hunt key starts a timed hunt followed by a cooldown.
 * Outgoing payloads are read back from the mod's main channel, which start clears, so each test
 * sees only its own traffic. Other tests call TrackingState, TrackingScanner, TrackingDirection
 * and TrackingHeight directly to pin down timing, direction sectors, height and distance rounding,
 * glow ranges, resend rules and payload encoding.
 */
package net.solnomex.beasts_and_bounties.feature.tracking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.solnomex.beasts_and_bounties.TestHost;
import net.solnomex.beasts_and_bounties.core.Network;
import net.solnomex.beasts_and_bounties.feature.tracking.TrackingPayloads.HuntTarget;
import net.solnomex.beasts_and_bounties.feature.tracking.TrackingPayloads.HuntUpdate;
import net.solnomex.beasts_and_bounties.feature.tracking.TrackingPayloads.PassivePing;
import net.solnomex.beasts_and_bounties.feature.tracking.client.ClientTracking;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TrackingTest {
    static final ResourceLocation WITCH = new ResourceLocation("minecraft", "witch");
    /**
     * Looked up again and emptied in start, so sent() reports only the current test's messages.
     */
    static SimpleChannel CHANNEL;
    private MinecraftServer server;
    /**
     * Counts logins across tests so that each test's player gets a new name.
     */
    private static int logins;
    private ServerPlayer player;

    @BeforeEach
    void start() {
        server = TestHost.start();
        Minecraft.m_91087_().leave();
        player = server.login("trHunter" + logins++);
        player.m_6034_(0, 64, 0);
        CHANNEL = NetworkRegistry.channel(new ResourceLocation("beasts_and_bounties", "main"));
        CHANNEL.clearSent();
    }

    void run(String command) throws Exception {
        server.runCommand(player, command);
    }

    Mob spawn(EntityType<Mob> type, double x, double y, double z) {
        return TestHost.spawn(server, type, x, y, z);
    }

    <T> List<T> sent(Class<T> type) {
        // Messages of the given type in send order, skipping everything else sent on the channel.
        return CHANNEL.sent().stream().map(SimpleChannel.Sent::message).filter(type::isInstance).map(type::cast).toList();
    }

    <T> T tickUntilSent(Class<T> type, int maxTicks) {
        // Ticks the server until a message of the type appears or maxTicks pass; if none appears,
        // get(0) on the empty list throws.
        for (int i = 0; i < maxTicks && sent(type).isEmpty(); i++) server.tick();
        return sent(type).get(0);
    }

    String actionBar() {
        // The most recent action bar message sent to the player.
        return player.actionBar.get(player.actionBar.size() - 1).getString();
    }

    @Test
    void trackPingHuntAndLoseTracking() throws Exception {
        Mob witch = spawn(EntityType.WITCH, 0, 70, 21); // ahead, above, about 22 blocks away
        ClientTracking.requestTracking(Optional.of(WITCH)); // no tracking reward yet
        assertTrue(PlayerTracking.state(player).isEmpty());
        run("bestiary kills set @s minecraft:witch 6");
        run("bestiary bounties set @s minecraft:witch 1"); // passive 3, active 2
        ClientTracking.requestTracking(Optional.of(WITCH));
        assertEquals(Optional.of(WITCH), ClientTracking.trackedCreature());

        // Level 3 reports direction, height, distance and position. The witch is about 21.8 blocks
        // away (the square root of 21² + 6²), rounded to 20, and 6 blocks higher, which is past
        // the 4-block height threshold.
        assertEquals(new PassivePing(WITCH, 3, TrackingDirection.AHEAD, Optional.of(TrackingHeight.ABOVE),
                Optional.of(20), Optional.of(witch.m_20191_().m_82399_())), tickUntilSent(PassivePing.class, 400));
        // The schedule is offset by the player's entity id, so the ping lands when game time plus
        // that id is a multiple of 300 ticks.
        assertEquals(0, (server.m_129783_().m_46467_() + player.m_19879_()) % 300); // level 3 pings every 15 s

        var key = Minecraft.m_91087_().key("key.beasts_and_bounties.hunt");
        key.setDown(true);
        // Forty client ticks of holding complete the hold, and the hunt starts on the server at
        // the current game time.
        for (int i = 0; i < 40; i++) Minecraft.m_91087_().tick();
        key.setDown(false);
        long started = server.m_129783_().m_46467_();
        // A hunt lasts 600 ticks, or 30 s.
        assertEquals(started + 600, PlayerTracking.state(player).orElseThrow().huntEndsAt());
        assertEquals(TrackingSounds.HUNT_START.get(), player.sounds.get(0).sound());
        // The first update names the witch as target and lists it for glowing.
        assertEquals(List.of(new HuntUpdate(Optional.of(new HuntTarget(witch.m_19879_(), witch.m_20182_())),
                List.of(witch.m_19879_()))), sent(HuntUpdate.class));
        assertTrue(ClientTracking.isGlowing(witch));

        witch.m_6034_(0, 70, 24); // moved less than 4 blocks: nothing new to tell
        for (int i = 0; i < 20; i++) server.tick();
        assertEquals(1, sent(HuntUpdate.class).size());
        // A move of four blocks from the last sent position triggers a resend with the new
        // position.
        witch.m_6034_(0, 70, 25);
        for (int i = 0; i < 20; i++) server.tick();
        assertEquals(new Vec3(0, 70, 25), sent(HuntUpdate.class).get(1).target().orElseThrow().position());

        while (server.m_129783_().m_46467_() < started + 600) server.tick();
        // When the hunt ends, the third update is NONE, which clears the glow on the client.
        assertEquals(List.of(HuntUpdate.NONE), sent(HuntUpdate.class).subList(2, 3));
        assertFalse(ClientTracking.isGlowing(witch));
        // The cooldown, 180 s at this active level, counts from the end of the hunt, not its
        // start.
        assertEquals(started + 600 + 180 * 20, PlayerTracking.state(player).orElseThrow().cooldownEndsAt());

        run("bestiary kills set @s minecraft:witch 0");
        for (int i = 0; i < 20; i++) server.tick();
        // Losing the reward clears the tracked creature on both server and client, while the state
        // stays to keep the cooldown.
        assertEquals(Optional.empty(), PlayerTracking.state(player).orElseThrow().creature());
        assertEquals(Optional.empty(), ClientTracking.trackedCreature());
    }

    @Test
    void huntRefusalsFromTheServer() throws Exception {
        Network.sendToServer(new TrackingPayloads.StartHunt());
        assertEquals("You are not tracking a creature.", actionBar());
        run("bestiary kills set @s minecraft:creeper 5"); // passive only
        ClientTracking.requestTracking(Optional.of(new ResourceLocation("minecraft", "creeper")));
        Network.sendToServer(new TrackingPayloads.StartHunt());
        // Passive levels alone allow tracking but not hunting.
        assertTrue(actionBar().startsWith("You can't hunt "), actionBar());

        run("bestiary kills set @s minecraft:witch 6");
        run("bestiary bounties set @s minecraft:witch 1");
        ClientTracking.requestTracking(Optional.of(WITCH));
        Network.sendToServer(new TrackingPayloads.StartHunt());
        TrackingState hunting = PlayerTracking.state(player).orElseThrow();
        Network.sendToServer(new TrackingPayloads.StartHunt()); // a running hunt ignores the key
        // The state is unchanged, so the second press restarted neither the hunt nor its cooldown.
        assertEquals(hunting, PlayerTracking.state(player).orElseThrow());
        server.m_129783_().setGameTime(hunting.cooldownEndsAt() - 21);
        Network.sendToServer(new TrackingPayloads.StartHunt());
        // The wait is rounded up to whole seconds: 21 ticks reads 2 seconds and 20 ticks reads 1.
        assertEquals("You can hunt again in 2 seconds.", actionBar());
        server.m_129783_().setGameTime(hunting.cooldownEndsAt() - 20);
        Network.sendToServer(new TrackingPayloads.StartHunt());
        assertEquals("You can hunt again in 1 seconds.", actionBar());
        ClientTracking.requestTracking(Optional.empty());
        // Stopping tracking keeps the pending cooldown and zeroes the hunt end.
        assertEquals(Optional.of(new TrackingState(Optional.empty(), 0, hunting.cooldownEndsAt())), PlayerTracking.state(player));
        server.m_129783_().setGameTime(hunting.cooldownEndsAt());
        server.tick();
        // Once the cooldown has passed, a tick drops the empty state entirely.
        assertEquals(Optional.empty(), PlayerTracking.state(player));
    }

    @Test
    void trackingStateHuntCooldownAndRetarget() {
        var skeleton = new ResourceLocation("minecraft", "skeleton");
        TrackingState tracking = TrackingState.tracking(WITCH, Optional.empty());
        TrackingState hunting = tracking.huntStarted(1000, ActiveTrackingLevel.HUNT).orElseThrow();
        // At HUNT level, a 600-tick hunt runs from 1000 to 1600, then a 4800-tick (240 s) cooldown
        // ends at 6400.
        assertEquals(new TrackingState(Optional.of(WITCH), 1600, 1600 + 240 * 20), hunting);
        assertTrue(hunting.isHunting(1599));
        // The hunt end is exclusive.
        assertFalse(hunting.isHunting(1600));
        // A new hunt is refused until the cooldown tick itself. MARK then gives a 600-tick hunt
        // and a 3000-tick cooldown, running from 7000 to 10000.
        assertEquals(Optional.empty(), hunting.huntStarted(6399, ActiveTrackingLevel.MARK));
        assertEquals(new TrackingState(Optional.of(WITCH), 7000, 10000), hunting.huntStarted(6400, ActiveTrackingLevel.MARK).orElseThrow());
        assertEquals(1, hunting.ticksUntilReady(6399));
        // ticksUntilReady counts down to the cooldown end and never goes negative: 6400 - 6399 =
        // 1, and 0 once 6400 is past.
        assertEquals(0, hunting.ticksUntilReady(7000));
        TrackingState retargeted = TrackingState.tracking(skeleton, Optional.of(hunting));
        // Retargeting keeps the old cooldown but ends the hunt.
        assertEquals(new TrackingState(Optional.of(skeleton), 0, 6400), retargeted);
        assertEquals(Optional.of(new TrackingState(Optional.empty(), 0, 6400)), retargeted.stopped(6399));
        // stopped keeps an empty state only while a cooldown is pending; at 6400 there is nothing
        // left to keep.
        assertEquals(Optional.empty(), retargeted.stopped(6400));
        // A state with no creature cannot start a hunt, even after its cooldown.
        assertEquals(Optional.empty(), retargeted.stopped(6399).orElseThrow().huntStarted(7000, ActiveTrackingLevel.HUNT));
    }

    @Test
    void pingDirectionHeightAndDistance() {
        // A creature 60 degrees to the right of where the player faces: 4-way says right, 8-way ahead-right.
        player.m_146922_(90); // facing west (-x)
        // Placed at about (-5, 60, -8.66): 10 blocks away on the level, about 10.8 in all, and 4
        // blocks below the player.
        double r = Math.toRadians(60);
        spawn(EntityType.WITCH, -Math.cos(r) * 10, 60, -Math.sin(r) * 10);
        var scent = TrackingScanner.passivePing(player, WITCH, PassiveTrackingLevel.SCENT).orElseThrow();
        var trail = TrackingScanner.passivePing(player, WITCH, PassiveTrackingLevel.TRAIL).orElseThrow();
        // Level 1 gives only a four-way direction. Level 2 gives an eight-way direction and the
        // distance, 10.8 rounded to 10. The 4-block drop is not past the height threshold, so
        // neither level reports height.
        assertEquals(new PassivePing(WITCH, 1, TrackingDirection.RIGHT, Optional.empty(), Optional.empty(), Optional.empty()), scent);
        assertEquals(new PassivePing(WITCH, 2, TrackingDirection.AHEAD_RIGHT, Optional.empty(), Optional.of(10), Optional.empty()), trail);
        spawn(EntityType.WITCH, 0, 64, 30); // beyond level 1's 24 blocks
        spawn(EntityType.WITCH, 0, 64, 0).m_21153_(0); // dead
        // Neither the witch beyond level 1's reach nor the dead one at the player's feet replaces
        // the first witch in the ping.
        assertEquals(scent, TrackingScanner.passivePing(player, WITCH, PassiveTrackingLevel.SCENT).orElseThrow());

        assertEquals(TrackingDirection.BEHIND, TrackingDirection.fromRelativeYaw(170, 8));
        assertEquals(TrackingDirection.LEFT, TrackingDirection.fromRelativeYaw(-100, 8));
        assertEquals(TrackingDirection.BEHIND_LEFT, TrackingDirection.fromRelativeYaw(-135, 8));
        // Relative yaw wraps, so 350 reads as ahead, the same as -10.
        assertEquals(TrackingDirection.AHEAD, TrackingDirection.fromRelativeYaw(350, 8));
        // Four-way sectors switch at 45 degrees: 44 is still ahead and -46 is already left.
        assertEquals(TrackingDirection.AHEAD, TrackingDirection.fromRelativeYaw(44, 4));
        assertEquals(TrackingDirection.LEFT, TrackingDirection.fromRelativeYaw(-46, 4));
        // Height is reported only when the difference exceeds 4 blocks; exactly 4 gives none.
        assertEquals(Optional.empty(), TrackingHeight.of(4.0));
        assertEquals(Optional.of(TrackingHeight.ABOVE), TrackingHeight.of(4.1));
        assertEquals(Optional.of(TrackingHeight.BELOW), TrackingHeight.of(-4.1));
        // Distances round to the nearest ten, halves up, and never go below 10: 1.2 gives 10, 14.9
        // gives 10, 15 gives 20 and 41 gives 40.
        assertEquals(List.of(10, 10, 20, 40), List.of(TrackingScanner.roundedDistance(1.2),
                TrackingScanner.roundedDistance(14.9), TrackingScanner.roundedDistance(15), TrackingScanner.roundedDistance(41)));
    }

    @Test
    void huntGlowByLevelAndResendRules() {
        // Witches at 10, 20 and 40 blocks from the player.
        Mob near = spawn(EntityType.WITCH, 0, 64, 10), mid = spawn(EntityType.WITCH, 20, 64, 0);
        Mob far = spawn(EntityType.WITCH, 0, 64, -40); // within arrow range, beyond glow range
        HuntTarget target = new HuntTarget(near.m_19879_(), near.m_20182_());
        // HUNT aims at the nearest witch and makes none glow.
        assertEquals(new HuntUpdate(Optional.of(target), List.of()), TrackingScanner.hunt(player, WITCH, ActiveTrackingLevel.HUNT));
        assertEquals(List.of(near.m_19879_()), TrackingScanner.hunt(player, WITCH, ActiveTrackingLevel.SIGHT).glowIds());
        // SIGHT's glow reaches the witch at 10 but not the one at 20; MARK's reaches 20 but not
        // 40.
        assertEquals(List.of(near.m_19879_(), mid.m_19879_()), TrackingScanner.hunt(player, WITCH, ActiveTrackingLevel.MARK).glowIds());
        near.m_6034_(0, 64, 50);
        mid.m_6034_(0, 64, 50);
        // With the two nearer witches moved to 50, the target becomes the one at 40, and nothing
        // glows at SIGHT.
        assertEquals(new HuntUpdate(Optional.of(new HuntTarget(far.m_19879_(), far.m_20182_())), List.of()),
                TrackingScanner.hunt(player, WITCH, ActiveTrackingLevel.SIGHT));
        for (Mob witch : List.of(near, mid, far)) witch.m_6034_(0, 64, 70);
        // At 70 blocks no witch is in reach, so the update is NONE.
        assertEquals(HuntUpdate.NONE, TrackingScanner.hunt(player, WITCH, ActiveTrackingLevel.MARK));

        HuntUpdate sent = new HuntUpdate(Optional.of(target), List.of(1, 2));
        Vec3 p = target.position();
        // A move of 3.9 blocks needs no resend, but a move of 4 does. So do a new target id, a
        // reordered glow list and a lost target.
        assertTrue(sent.needsNoResendFor(new HuntUpdate(Optional.of(new HuntTarget(target.entityId(), p.m_82520_(3.9, 0, 0))), List.of(1, 2))));
        assertFalse(sent.needsNoResendFor(new HuntUpdate(Optional.of(new HuntTarget(target.entityId(), p.m_82520_(0, 4, 0))), List.of(1, 2))));
        assertFalse(sent.needsNoResendFor(new HuntUpdate(Optional.of(new HuntTarget(-1, p)), List.of(1, 2))));
        assertFalse(sent.needsNoResendFor(new HuntUpdate(Optional.of(target), List.of(2, 1))));
        assertFalse(sent.needsNoResendFor(new HuntUpdate(Optional.empty(), List.of(1, 2))));
        assertTrue(HuntUpdate.NONE.needsNoResendFor(new HuntUpdate(Optional.empty(), List.of())));
    }

    @Test
    void payloadsRoundTrip() {
        var full = new PassivePing(WITCH, 3, TrackingDirection.BEHIND_LEFT, Optional.of(TrackingHeight.BELOW), Optional.of(30),
                Optional.of(new Vec3(1.5, -2, 3)));
        // Both a fully filled ping and one with every optional empty must survive encoding.
        roundTrip(full, PassivePing::encode, PassivePing::decode);
        roundTrip(new PassivePing(WITCH, 1, TrackingDirection.LEFT, Optional.empty(), Optional.empty(), Optional.empty()),
                PassivePing::encode, PassivePing::decode);
        roundTrip(new HuntUpdate(Optional.of(new HuntTarget(7, new Vec3(1, 2, 3))), List.of(7, 9)), HuntUpdate::encode, HuntUpdate::decode);
        roundTrip(HuntUpdate.NONE, HuntUpdate::encode, HuntUpdate::decode);
        roundTrip(new TrackingPayloads.StateSync(Optional.of(new TrackingState(Optional.of(WITCH), 5, 9))),
                TrackingPayloads.StateSync::encode, TrackingPayloads.StateSync::decode);
        roundTrip(new TrackingPayloads.StateSync(Optional.of(new TrackingState(Optional.empty(), 0, 9))),
                TrackingPayloads.StateSync::encode, TrackingPayloads.StateSync::decode);
        roundTrip(new TrackingPayloads.SetTracked(Optional.of(WITCH)), TrackingPayloads.SetTracked::encode, TrackingPayloads.SetTracked::decode);
        roundTrip(new TrackingPayloads.SetTracked(Optional.empty()), TrackingPayloads.SetTracked::encode, TrackingPayloads.SetTracked::decode);
    }

    /**
     * Encodes into a new buffer and decodes from it, requiring the result to equal the original;
     * leftover bytes are not checked.
     */
    static <T> void roundTrip(T message, BiConsumer<T, FriendlyByteBuf> encode, Function<FriendlyByteBuf, T> decode) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        encode.accept(message, buf);
        assertEquals(message, decode.apply(buf));
    }
}
