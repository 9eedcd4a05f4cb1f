/*
 * Drives the bounty board end to end through the test host. Using the block sends a BoardOpened
 * message and opens the client screen. AcceptBounty and AbandonBounty messages then go to the
 * server through Network.sendToServer. Kills are counted against the active bounty, and the final
 * kill pays the rewards and starts a cooldown. The static helpers read the newest message of a
 * type from the shared channel and the newest action-bar line of a player, so each check sees what
 * the latest step produced. The last case claims a witch bounty in separately loaded classes, once
 * with pmmo marked loaded and once without.
 */
package net.solnomex.beasts_and_bounties.feature.bounty;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import harmonised.pmmo.core.Core;
import java.io.IOException;
import java.io.InputStream;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.solnomex.beasts_and_bounties.BeastsAndBountiesMod;
import net.solnomex.beasts_and_bounties.TestHost;
import net.solnomex.beasts_and_bounties.core.Network;
import net.solnomex.beasts_and_bounties.feature.bestiary.BestiaryProgress;
import net.solnomex.beasts_and_bounties.feature.bestiary.Progress;
import org.junit.jupiter.api.Test;

/** J9 and J10: the board block, the accept and abandon messages, kill progress, the claim, the board commands. */
class BountyBoardTest {

    /**
     * Every helper and test inspects this one channel's sent list.
     */
    static SimpleChannel channel() {
        return NetworkRegistry.channel(BeastsAndBountiesMod.id("main"));
    }

    /**
     * Scans from the end so the newest matching message wins. If none matches, an AssertionError
     * naming the type fails the test.
     */
    static <T> T last(Class<T> type) {
        List<SimpleChannel.Sent> sent = channel().sent();
        for (int i = sent.size() - 1; i >= 0; i--) if (type.isInstance(sent.get(i).message())) return type.cast(sent.get(i).message());
        throw new AssertionError("no " + type.getSimpleName() + " sent");
    }

    /**
     * Keeps board order, so list comparisons against these ids are order-sensitive.
     */
    static List<ResourceLocation> ids(BountyPayloads.BoardOpened board) {
        return board.offers().stream().map(BountyPayloads.Offer::entityId).toList();
    }

    /**
     * Drives the board block's interaction directly at a fixed position, with a hit on the top
     * face and the block's default state.
     */
    static void useBoard(ServerPlayer player) {
        BountyBoardBlock block = BountyFeature.BOUNTY_BOARD.get();
        BlockPos pos = new BlockPos(0, 64, 0);
        block.m_6227_(block.m_49966_(), player.m_9236_(), pos, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.f_82478_, Direction.UP, pos, false));
    }

    /**
     * Renders the expected translation from key and arguments and compares it with the newest
     * action-bar line. The player must already have at least one line.
     */
    static void assertLastMessage(ServerPlayer player, String key, Object... args) {
        assertEquals(Component.m_237110_(key, args).getString(), player.actionBar.get(player.actionBar.size() - 1).getString());
    }

    @Test
    void boardOpensThenAcceptKillsAndClaimPayOut() {
        MinecraftServer server = TestHost.start();
        ServerPlayer player = server.login("Hunter");
        // Clearing first lets last() find the board sent by this use and nothing older.
        channel().clearSent();
        useBoard(player);
        BountyPayloads.BoardOpened board = last(BountyPayloads.BoardOpened.class);
        List<ResourceLocation> offered = ids(board);
        // The board shows exactly the offers drawn for game time 0.
        assertEquals(BountyRulesTest.ids(BountyOffers.current(server, 0)), offered);
        assertEquals(3, offered.size());
        // Time 0 lies in the first period, which ends at tick 24,000.
        assertEquals(24_000, board.periodEndsAt());
        assertFalse(board.refreshOnly());
        assertEquals("BountyBoardScreen", Minecraft.m_91087_().f_91080_.getClass().getSimpleName());

        ResourceLocation id = offered.get(0);
        BountyDefinition definition = BountyDefinitions.all().get(id);
        Network.sendToServer(new BountyPayloads.AcceptBounty(id));
        assertEquals(BountyState.NONE.accepted(id, definition.kills()), PlayerBounties.state(player));
        // An accepted bounty is answered with a refresh-only board holding just that bounty.
        assertTrue(last(BountyPayloads.BoardOpened.class).refreshOnly());
        assertEquals(List.of(id), ids(last(BountyPayloads.BoardOpened.class)));
        Network.sendToServer(new BountyPayloads.AcceptBounty(offered.get(1)));
        // A second accept is refused while a bounty is active.
        assertLastMessage(player, "bounty.beasts_and_bounties.already_active");

        // An ally with the same bounty who joined the fight is credited for the final kill too.
        ServerPlayer ally = server.login("Ally");
        // The ally holds the same bounty, which makes it eligible for shared credit on the final
        // kill.
        PlayerBounties.accept(ally, id);
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
        for (int kill = 1; kill < definition.kills(); kill++) TestHost.killNew(player, type);
        assertLastMessage(player, "bounty.beasts_and_bounties.progress", definition.kills() - 1, definition.kills());
        Progress before = BestiaryProgress.of(player, id);
        int experience = player.f_36079_;
        // Fixing the clock at 500 makes the end time and cooldown predictable.
        server.m_129783_().setGameTime(500);
        Minecraft.m_91087_().m_91300_().m_94919_();
        channel().clearSent();
        LivingEntity victim = (LivingEntity) TestHost.spawn(server, type, 2, 64, 0);
        // The ally deals damage first and the player lands the kill, so both are involved in the
        // victim's death.
        TestHost.hurt(victim, new DamageSource("player", ally), 1);
        TestHost.kill(player, victim);

        // The claim cooldown of 12,000 from tick 500 ends at 12,500, the time used further down to
        // accept again.
        assertEquals(BountyState.NONE.ended(500, 12_000), PlayerBounties.state(player));
        // The ally's count goes from 0 to 1: only the shared final kill counted for it, not the
        // player's earlier solo kills.
        assertEquals(1, PlayerBounties.state(ally).active().orElseThrow().killsSoFar());
        for (ItemStack stack : definition.itemRewards()) assertEquals(stack.m_41613_(), player.m_150109_().m_18947_(stack.m_41720_()));
        assertEquals(experience + definition.experienceReward(), player.f_36079_);
        Progress after = BestiaryProgress.of(player, id);
        // Bestiary kills rise by the final kill plus the definition's bonus kills, and the bounty
        // tally by one.
        assertEquals(new Progress(before.kills() + 1 + definition.bonusKills(), before.bounties() + 1), after);
        assertEquals(BountySounds.CLAIMED.get(), player.sounds.get(player.sounds.size() - 1).sound());
        assertEquals(id, last(BountyPayloads.BountyClaimed.class).entityId());
        assertTrue(Minecraft.m_91087_().renderToasts(0).text().contains("Bounty claimed"));

        Network.sendToServer(new BountyPayloads.AcceptBounty(offered.get(1)));
        // At tick 500 the cooldown still runs, so the accept is refused.
        assertLastMessage(player, "bounty.beasts_and_bounties.cooldown");
        server.m_129783_().setGameTime(12_500);
        // By 12,500 the cooldown is over, so this refusal comes only from the pig not being on the
        // board.
        Network.sendToServer(new BountyPayloads.AcceptBounty(new ResourceLocation("minecraft:pig")));
        assertLastMessage(player, "bounty.beasts_and_bounties.not_offered");
        Network.sendToServer(new BountyPayloads.AcceptBounty(offered.get(1)));
        assertEquals(offered.get(1), PlayerBounties.state(player).active().orElseThrow().entityId());
    }

    @Test
    void abandonStartsItsOwnCooldownUnlessDisabled() {
        MinecraftServer server = TestHost.start();
        ServerPlayer player = server.login("Quitter");
        ResourceLocation id = BountyOffers.current(server, 0).get(0).entityId();
        Network.sendToServer(new BountyPayloads.AcceptBounty(id));
        // With abandoning disabled, the abandon message leaves the bounty active.
        BountyConfig.ALLOW_ABANDON.set(false);
        Network.sendToServer(new BountyPayloads.AbandonBounty());
        assertTrue(PlayerBounties.state(player).active().isPresent());
        BountyConfig.ALLOW_ABANDON.set(true);
        server.m_129783_().setGameTime(100);
        Network.sendToServer(new BountyPayloads.AbandonBounty());
        // Abandoning stamps a cooldown of 24,000 from tick 100, longer than the claim's 12,000.
        assertEquals(BountyState.NONE.ended(100, 24_000), PlayerBounties.state(player));
        assertLastMessage(player, "bounty.beasts_and_bounties.abandoned");
        // After abandoning, the player is sent a full board of three offers again.
        assertEquals(3, last(BountyPayloads.BoardOpened.class).offers().size());
    }

    @Test
    void commandsRerollTheBoardAndClearPlayers() throws CommandSyntaxException {
        MinecraftServer server = TestHost.start();
        ServerPlayer admin = server.login("Admin");
        ServerPlayer other = server.login("Other");
        List<ResourceLocation> before = BountyRulesTest.ids(BountyOffers.current(server, 0));
        assertEquals(1, server.runCommand(admin, "/bestiary board reroll"));
        // The expected board is the draw for period 0 with one reroll, three slots, and the
        // earlier offers kept off.
        assertEquals(BountyRulesTest.ids(BountyOffers.pick(server.m_129783_().m_7328_(), 0, 1, 3, false,
                BountyDefinitions.all(), Set.copyOf(before))), BountyRulesTest.ids(BountyOffers.current(server, 0)));
        assertEquals("Bounty boards rerolled", admin.chat.get(admin.chat.size() - 1).getString());

        PlayerBounties.setState(admin, BountyState.NONE.accepted(BountyRulesTest.ZOMBIE, 3));
        PlayerBounties.setState(other, BountyState.NONE.ended(0, 500));
        // The command reports 2 players cleared, covering one with an active bounty and one with
        // only a cooldown.
        assertEquals(2, server.runCommand(admin, "/bestiary board clear @a"));
        assertEquals(BountyState.NONE, PlayerBounties.state(admin));
        assertEquals(BountyState.NONE, PlayerBounties.state(other));
        // With permission level 0 the reroll command fails to parse for this player.
        other.permissionLevel = 0;
        assertThrows(CommandSyntaxException.class, () -> server.runCommand(other, "/bestiary board reroll"));
    }

    /**
     * PmmoBridge reads the mod list once per JVM, so each case runs in fresh copies of the host,
     * mod and test classes (the rest is shared with this loader).
     */
    @Test
    void skillExperienceIsOfferedAndPaidOnlyWithPmmoLoaded() throws Exception {
        // With pmmo loaded the board shows one skill line and the claim pays 200 combat
        // experience; without it, both are zero.
        assertEquals(List.of(1L, 200L), isolated(true));
        assertEquals(List.of(0L, 0L), isolated(false));
    }

    /**
     * Builds a child-first loader for the net., harmonised. and com.mojang. packages, so those
     * classes and their static state are defined anew. Every other class, such as the JDK and
     * JUnit, comes from the parent.
     */
    static Object isolated(boolean pmmo) throws Exception {
        ClassLoader parent = BountyBoardTest.class.getClassLoader();
        ClassLoader fresh = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.startsWith("net.") && !name.startsWith("harmonised.") && !name.startsWith("com.mojang.")) return super.loadClass(name, resolve);
                // Holding the per-name lock and checking findLoadedClass stops the same class
                // being defined twice, which would throw a LinkageError.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null) return loaded;
                    // The bytes come from the parent's resources. A class with no resource file
                    // falls back to the parent.
                    try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                        if (in == null) return super.loadClass(name, resolve);
                        byte[] bytes = in.readAllBytes();
                        return defineClass(name, bytes, 0, bytes.length);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            }
        };
        Thread thread = Thread.currentThread();
        ClassLoader context = thread.getContextClassLoader();
        // The context loader is swapped so lookups made through it see the fresh copies, and the
        // finally block restores it even when the call throws.
        thread.setContextClassLoader(fresh);
        try {
            // The freshly loaded test class is distinct from this one, so its method is reached by
            // reflection. Its List result is shared because java.util comes from the parent.
            java.lang.reflect.Method claim = fresh.loadClass(BountyBoardTest.class.getName()).getDeclaredMethod("witchClaim", boolean.class);
            claim.setAccessible(true);
            return claim.invoke(null, pmmo);
        } finally {
            thread.setContextClassLoader(context);
        }
    }

    /** Returns the skill lines on the board for an active witch bounty, then the combat experience its claim paid. */
    static List<Long> witchClaim(boolean pmmo) {
        // The loaded flag is set before the host starts, so the freshly loaded classes see it from
        // their first read.
        ModList.get().setLoaded("pmmo", pmmo);
        MinecraftServer server = TestHost.start();
        ServerPlayer player = server.login("Mage");
        // A witch bounty needing one kill lets a single kill complete the claim.
        PlayerBounties.setState(player, BountyState.NONE.accepted(new ResourceLocation("minecraft:witch"), 1));
        useBoard(player);
        long lines = last(BountyPayloads.BoardOpened.class).offers().get(0).skillExperience().size();
        TestHost.killNew(player, EntityType.WITCH);
        return List.of(lines, Core.get(server.m_129783_()).getData().getXpRaw(player.m_20148_(), "combat"));
    }
}
