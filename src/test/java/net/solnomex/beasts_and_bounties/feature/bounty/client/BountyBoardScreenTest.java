/*
 * Drives the board screen through rendered text and simulated clicks. Using the block from the
 * client side returns success without a screen, while using it as the server player opens
 * BountyBoardScreen. The text helper renders at a mouse position and returns the drawn lines.
 * Tests count lines by prefix to check posters, the countdown footer, the accepted bounty, the
 * abandon cooldown and the reward overflow into the tooltip. Board config and game time are
 * changed mid-test and set back before the next step depends on them.
 */
package net.solnomex.beasts_and_bounties.feature.bounty.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.player.Player;
import net.solnomex.beasts_and_bounties.TestHost;
import net.solnomex.beasts_and_bounties.core.Network;
import net.solnomex.beasts_and_bounties.feature.bounty.BountyConfig;
import net.solnomex.beasts_and_bounties.feature.bounty.BountyFeature;
import net.solnomex.beasts_and_bounties.feature.bounty.BountyPayloads;
import net.solnomex.beasts_and_bounties.feature.bounty.BountyState;

/** J13: the board block opens the board screen; posters, footer, tooltips, accept and abandon. */
class BountyBoardScreenTest {
    // At the default 427 x 240 GUI the board's top-left is (37, 26); cards stand at y 69 and the
    // hovered accept/abandon button is centred about 91 below them.
    private final Minecraft mc = Minecraft.m_91087_();

    /**
     * Passes a null state and hit result at a fixed position. Only the level and player passed in
     * differ between calls.
     */
    private InteractionResult use(Level level, Player player) {
        return BountyFeature.BOUNTY_BOARD.get().m_6227_(null, level, new BlockPos(0, 64, 0), player, InteractionHand.MAIN_HAND, null);
    }

    /**
     * Every render must also report balanced graphics before its text is returned.
     */
    private String text(int mouseX, int mouseY) {
        GuiGraphics graphics = mc.renderScreen(mouseX, mouseY);
        assertTrue(graphics.balanced());
        return graphics.text();
    }

    private static long count(String text, String prefix) {
        return text.lines().filter(line -> line.startsWith(prefix)).count();
    }

    @Test
    void usingTheBlockOpensTheBoardToAcceptAndAbandon() throws Exception {
        mc.m_91152_(null);
        MinecraftServer server = TestHost.start();
        ServerPlayer alex = server.login("Alex");
        // Turns on the last-seen line that hovering a card shows.
        BountyConfig.SPEC.value("board.showLastSeen").set(true);
        assertEquals(InteractionResult.SUCCESS, use(mc.f_91073_, mc.f_91074_));
        assertNull(mc.f_91080_);
        assertEquals(InteractionResult.CONSUME, use(alex.m_9236_(), alex));
        Screen board = assertInstanceOf(BountyBoardScreen.class, mc.f_91080_);

        // Three posters with their tasks and rewards; the offers end with the day, 24000 ticks away.
        String offers = text(0, 0);
        assertInstanceOf(SepiaBufferSource.class, mc.m_91290_().lastBuffers, "the posters' models are drawn sepia");
        assertEquals(3, count(offers, "Slay "), offers);
        assertEquals(3, count(offers, "20 XP") + count(offers, "30 XP") + count(offers, "50 XP"), offers);
        // The period ends 24,000 ticks away; at 20 ticks a second that is 20 minutes.
        assertTrue(offers.endsWith("New postings in 20 minutes\n"), offers);
        assertTrue(text(100, 80).contains("Last seen:\n"), "hovering a card shows where it lives");
        server.m_129783_().setGameTime(24000 - 1250);
        // 1,250 ticks is 62.5 seconds, shown as 2 minutes, so the footer rounds up.
        assertTrue(text(0, 0).endsWith("New postings in 2 minutes\n"));
        server.m_129783_().setGameTime(23999);
        // One tick left is 0.05 seconds, shown as 1 second.
        assertTrue(text(0, 0).endsWith("New postings in 1 second\n"));
        server.m_129783_().setGameTime(0);

        // Accept on the first card: the same screen now shows only that bounty.
        assertTrue(board.m_6375_(113, 160, 0));
        assertSame(board, mc.f_91080_);
        ResourceLocation accepted = ClientBounties.activeBountyCreature().orElseThrow();
        String active = text(0, 0);
        // Exactly one progress line, at zero kills, shows the accepted bounty.
        assertEquals(1, count(active, "0 / "), active);
        assertTrue(active.contains(BuiltInRegistries.ENTITY_TYPE.get(accepted).m_20676_().getString().toUpperCase()));
        assertTrue(active.endsWith("Finish your bounty to see new postings\n"));

        // Abandon, where allowed, empties the board for the abandon cooldown (20 minutes).
        BountyConfig.ALLOW_ABANDON.set(false);
        // A refused abandon click reports the click as not handled.
        assertFalse(board.m_6375_(213, 160, 0));
        BountyConfig.ALLOW_ABANDON.set(true);
        assertTrue(board.m_6375_(213, 160, 0));
        assertTrue(ClientBounties.activeBounty().isEmpty());
        String cooling = text(0, 0);
        assertEquals(0, count(cooling, "Slay ") + count(cooling, "0 / "), cooling);
        // The abandon cooldown of 24,000 ticks reads as 20 minutes.
        assertTrue(cooling.endsWith("Next bounty in 20 minutes\n"), cooling);
    }

    @Test
    void rewardsThatDoNotFitGoToTheTooltip() {
        mc.m_91152_(null);
        MinecraftServer server = TestHost.start();
        ServerPlayer alex = server.login("Alex");
        List<ItemStack> items = Collections.nCopies(20, new ItemStack(BuiltInRegistries.ITEM.get(new ResourceLocation("minecraft", "bone")), 3));
        BountyPayloads.Offer offer = new BountyPayloads.Offer(new ResourceLocation("minecraft", "witch"), 2, items, 50,
                List.of(Component.m_237113_("200 Combat XP")), List.of(Component.m_237113_("Swamps")));
        // Sends the board straight to the client, with 20 stacks of 3 bones on one offer.
        Network.sendIfConnected(alex, new BountyPayloads.BoardOpened(List.of(offer), 24000, BountyState.NONE, false));

        // Two rows of icons hold 17 with the "+3" beside the last; the tooltip lists everything.
        String card = text(0, 0);
        assertTrue(card.contains("WITCH\nSlay 2\n50 XP\n200 Combat XP\n"), card);
        // Seventeen icon counts are drawn; the remaining 20 - 17 = 3 stacks appear as "+3".
        assertEquals(17, count(card, "3"));
        assertTrue(card.contains("+3\n"));
        String tooltip = text(200, 80);
        assertTrue(tooltip.contains("Rewards:\n50 XP\n200 Combat XP\n3x Bone\n"), tooltip);
        // The tooltip lists all 20 stacks, the hidden three included.
        assertEquals(20, count(tooltip, "3x Bone"));
        assertTrue(tooltip.contains("Last seen:\nSwamps\n"));
    }
}
