/*
 * Starts an integrated server once and checks what loading the mod registers. The checks cover the
 * bestiary item, the board block and its block item, two sounds and a particle type. They also
 * cover the three config files, the message count on the main channel, the creative tab
 * placements, the built-in data pack and the five bestiary entries it supplies.
 */
package net.solnomex.beasts_and_bounties;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.NetworkRegistry;
import net.solnomex.beasts_and_bounties.feature.bestiary.BestiaryEntries;
import net.solnomex.beasts_and_bounties.feature.bestiary.BestiaryItem;
import net.solnomex.beasts_and_bounties.feature.bounty.BountyBoardBlock;

class ModLoadTest {
    private static ResourceLocation id(String path) {
        return BeastsAndBountiesMod.id(path);
    }

    @Test
    void modLoadsItsContentConfigsChannelAndBuiltInPack() {
        MinecraftServer server = TestHost.start();
        assertTrue(ModLoader.mods().stream().anyMatch(BeastsAndBountiesMod.class::isInstance));

        assertInstanceOf(BestiaryItem.class, BuiltInRegistries.ITEM.get(id("bestiary")));
        var board = BuiltInRegistries.BLOCK.get(id("bounty_board"));
        assertInstanceOf(BountyBoardBlock.class, board);
        // The board's block item must point back to the very block instance registered under the
        // same id.
        assertSame(board, ((BlockItem) BuiltInRegistries.ITEM.get(id("bounty_board"))).m_40614_());
        assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(id("tracking.hunt_start")));
        assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(id("bounty.claimed")));
        assertTrue(BuiltInRegistries.PARTICLE_TYPE.containsKey(id("tracking_wisp")));

        // Each config becomes "TYPE filename", compared as a set so registration order does not
        // matter.
        Set<String> configs = ModLoadingContext.get().getConfigs().stream()
                .map(c -> c.getType() + " " + c.getFileName()).collect(Collectors.toSet());
        assertEquals(Set.of("SERVER beasts_and_bounties-tracking-server.toml",
                "CLIENT beasts_and_bounties-tracking-client.toml",
                "SERVER beasts_and_bounties-bounty-server.toml"), configs);
        // Exactly 13 message types on the main channel; registering or dropping one changes this
        // count.
        assertEquals(13, NetworkRegistry.channel(id("main")).messageCount());

        assertTrue(ModLoader.creativeTabContents(CreativeModeTabs.f_256869_).stream()
                .map(ItemStack::m_41720_).anyMatch(BestiaryItem.class::isInstance));
        assertTrue(ModLoader.creativeTabContents(CreativeModeTabs.f_256791_).stream()
                .anyMatch(s -> s.m_41720_() == BuiltInRegistries.ITEM.get(id("bounty_board"))));

        assertTrue(server.packs().stream().map(Pack::m_10446_)
                .anyMatch("beasts_and_bounties:builtin_data_packs/vanilla_bestiary"::equals));
        // Only entry paths are compared, so the namespace of each entry is ignored.
        assertEquals(Set.of("zombie", "skeleton", "spider", "creeper", "witch"), BestiaryEntries.all().keySet()
                .stream().map(ResourceLocation::m_135815_).collect(Collectors.toSet()));
    }
}
