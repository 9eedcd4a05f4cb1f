package net.solnomex.beasts_and_bounties.feature.bestiary.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.solnomex.beasts_and_bounties.TestHost;
import net.solnomex.beasts_and_bounties.feature.bestiary.BestiaryFeature;
import net.solnomex.beasts_and_bounties.feature.bounty.BountyPayloads;
import net.solnomex.beasts_and_bounties.feature.bounty.BountyState;
import net.solnomex.beasts_and_bounties.core.Network;
import net.solnomex.beasts_and_bounties.feature.tracking.client.ClientTracking;

/** J12: the bestiary item opens the book; its list, search, tabs, pages and track button. */
class BestiaryScreenTest {
    // At the default 427 x 240 GUI the spread's top-left is (63, 42): rows start at y 70 every 11
    // pixels, tabs hang at x 229 + 30 i, the content footer's forward arrow is at (306, 194).
    private final Minecraft mc = Minecraft.m_91087_();

    private String screenText(int mouseX, int mouseY) {
        GuiGraphics graphics = mc.renderScreen(mouseX, mouseY);
        assertTrue(graphics.balanced());
        return graphics.text();
    }

    /** The names drawn in the list column, top to bottom. */
    private List<String> rows() {
        return mc.renderScreen(0, 0).texts().stream().filter(t -> t.x() == 96 && t.y() >= 70 && t.y() < 200)
                .map(GuiGraphics.Text::text).toList();
    }

    private void click(double x, double y) {
        assertTrue(mc.f_91080_.m_6375_(x, y, 0));
    }

    private MinecraftServer startWith(Path[] packs, String... commands) throws Exception {
        mc.m_91152_(null);
        MinecraftServer server = TestHost.start(packs);
        ServerPlayer alex = server.login("Alex");
        for (String command : commands) server.runCommand(alex, command);
        return server;
    }

    @Test
    void usingTheItemOpensTheListWithSearch() throws Exception {
        MinecraftServer server = startWith(new Path[0], "/bestiary kills set Alex minecraft:zombie 6",
                "/bestiary kills set Alex minecraft:creeper 1");
        ServerPlayer alex = server.m_6846_().m_11314_().get(0);
        Item book = BestiaryFeature.BESTIARY.get();
        assertEquals(InteractionResult.CONSUME, book.m_7203_(alex.m_9236_(), alex, InteractionHand.MAIN_HAND).m_19089_());
        assertNull(mc.f_91080_);
        assertEquals(InteractionResult.SUCCESS, book.m_7203_(mc.f_91073_, mc.f_91074_, InteractionHand.MAIN_HAND).m_19089_());
        assertInstanceOf(BestiaryScreen.class, mc.f_91080_);

        // Only discovered creatures, named ones alphabetically; the first is selected.
        assertEquals(List.of("Creeper", "Zombie"), rows());
        String page = screenText(0, 0);
        assertTrue(page.contains("Monster\nKills: 1\nBounties: 0\nNext: 5 kills"), page);

        // Typing filters case-blind and moves the selection to a row that is left.
        mc.f_91080_.m_5534_('Z', 0);
        assertEquals(List.of("Zombie"), rows());
        String zombie = screenText(0, 0);
        assertTrue(zombie.contains("Kills: 6\nBounties: 0\nNext: 15 kills"), zombie);
        mc.f_91080_.m_5534_('q', 0);
        assertEquals(List.of(), rows());
        assertTrue(screenText(0, 0).contains("No creatures"));
        click(188, 60); // the clear-search button at the field's right end
        assertEquals(List.of("Creeper", "Zombie"), rows());
        assertFalse(mc.f_91080_.m_6375_(188, 60, 0)); // with an empty field it is gone

        // Over one blink cycle the focused field's caret shows in some frames and not in others.
        Set<Integer> fills = new HashSet<>();
        for (int frame = 0; frame < 12; frame++, Thread.sleep(100)) fills.add(mc.renderScreen(0, 0).fills());
        assertEquals(2, fills.size(), "caret visible in some frames only");
    }

    @Test
    void pinnedRowsTabsPagesAndTracking() throws Exception {
        MinecraftServer server = startWith(new Path[0], "/bestiary complete Alex minecraft:zombie",
                "/bestiary kills set Alex minecraft:creeper 1");
        ServerPlayer alex = server.m_6846_().m_11314_().get(0);
        ResourceLocation skeleton = new ResourceLocation("minecraft", "skeleton");
        Network.sendIfConnected(alex, new BountyPayloads.StateSync(
                new BountyState(Optional.of(new BountyState.ActiveBounty(skeleton, 5, 2)), 0)));
        int rendersBefore = mc.m_91290_().renders;
        BestiaryScreen.open();

        // The undiscovered bounty target is pinned first under its real name, with only its
        // bounty progress and first milestone, and its model.
        assertEquals(List.of("Skeleton", "Creeper", "Zombie"), rows());
        String preview = screenText(0, 0);
        assertTrue(preview.contains("Bounty: 2 / 5 slain\nNext: 1 kill\n"), preview);
        assertFalse(preview.contains("Kills:"));
        assertTrue(mc.m_91290_().renders > rendersBefore);
        assertEquals(EntityType.SKELETON, mc.m_91290_().lastEntity.m_6095_());

        click(100, 97); // the Zombie row: four tabs, named on hover
        String hover = screenText(300, 30);
        assertTrue(hover.contains("Rewards"), hover);
        assertTrue(screenText(330, 30).contains("Tracking"));
        click(270, 30); // Knowledge: more lines than one page holds
        String knowledge = screenText(0, 0);
        assertTrue(knowledge.contains("Health: 20\n") && knowledge.contains("1 / 3"), knowledge);
        click(310, 198);
        click(310, 198);
        String last = screenText(0, 0);
        assertTrue(last.contains("3 / 3") && last.contains("Notes"), last);
        assertFalse(last.contains("Health: 20"));
        assertFalse(mc.f_91080_.m_6375_(310, 198, 0)); // no arrow past the last page

        click(300, 30); // Rewards: bonuses against it, then permanent ones summed by attribute
        String rewards = screenText(0, 0);
        assertTrue(rewards.contains("Against Zombie\n") && rewards.contains("+5% damage dealt\n-5% damage taken\n"
                + "+10% chance of\nextra loot\nPermanent\nAlways active\n+2 Max Health"), rewards);

        click(330, 30); // Tracking: the track button asks the server, which answers with the new state
        assertTrue(screenText(0, 0).contains("Track\nNot tracked."));
        click(232, 75);
        assertEquals(Optional.of(new ResourceLocation("minecraft", "zombie")), ClientTracking.trackedCreature());
        String tracked = screenText(0, 0);
        assertTrue(tracked.contains("Stop tracking\nYou are tracking\nthis creature.") && tracked.contains("Active I: Hunt"), tracked);
        assertEquals(List.of("Skeleton", "Zombie", "Creeper"), rows());

        // Reopened, the book lands on the tracked creature's Tracking tab.
        BestiaryScreen.open();
        assertTrue(screenText(0, 0).contains("Stop tracking"));
        click(232, 75);
        assertEquals(Optional.empty(), ClientTracking.trackedCreature());
    }

    @Test
    void aCreatureNotYetNamedIsListedLastWithoutModel(@TempDir Path pack) throws Exception {
        Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\":{\"pack_format\":15,\"description\":\"t\"}}");
        Path file = Files.createDirectories(pack.resolve("data/minecraft/bestiary")).resolve("wolf.json");
        Files.writeString(file, "{\"milestones\":[{\"kills\":1},{\"kills\":2,\"name\":true,\"model\":true}]}");
        startWith(new Path[] {pack}, "/bestiary kills set Alex minecraft:wolf 1",
                "/bestiary kills set Alex minecraft:zombie 1");
        BestiaryScreen.open();
        assertEquals(List.of("Zombie", "???"), rows());
        int renders = mc.m_91290_().renders;
        click(100, 86);
        assertTrue(mc.renderScreen(0, 0).texts().stream().anyMatch(t -> t.text().equals("?")), "the model placeholder");
        assertEquals(renders, mc.m_91290_().renders);
        mc.f_91080_.m_5534_('?', 0); // an unknown name matches no query
        assertEquals(List.of(), rows());
    }
}
