/*
 * Sets up the bounty feature on the mod event bus. init registers the server config file, attaches
 * the block and item deferred registers and the sound registrations, registers the network
 * payloads, and adds the board item to one creative tab. init has to run with the mod bus during
 * mod construction, because the registers are only filled when that bus fires their registry
 * events.
 */
package net.solnomex.beasts_and_bounties.feature.bounty;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class BountyFeature {

    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "beasts_and_bounties");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "beasts_and_bounties");

    public static final RegistryObject<BountyBoardBlock> BOUNTY_BOARD = BLOCKS.register("bounty_board",
            () -> new BountyBoardBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60978_(1.0F)
                    .m_60918_(SoundType.f_56736_)
                    .m_60910_()
                    .m_60955_()));
    /**
     * The item supplier calls BOUNTY_BOARD.get(), which works because suppliers run only while
     * registries are being filled, and blocks are filled before items.
     */
    public static final RegistryObject<Item> BOUNTY_BOARD_ITEM = ITEMS.register("bounty_board",
            () -> new BlockItem(BOUNTY_BOARD.get(), new Item.Properties()));

    private BountyFeature() {}

    public static void init(IEventBus modEventBus) {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, BountyConfig.SPEC, "beasts_and_bounties-bounty-server.toml");
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BountySounds.register(modEventBus);
        BountyPayloads.register();
        modEventBus.addListener(BountyFeature::addToCreativeTab);
    }

    private static void addToCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // Only the tab whose key equals CreativeModeTabs.f_256791_ receives the item; events for
        // other tabs are ignored.
        if (event.getTabKey() == CreativeModeTabs.f_256791_) {
            event.accept(BOUNTY_BOARD_ITEM);
        }
    }
}
