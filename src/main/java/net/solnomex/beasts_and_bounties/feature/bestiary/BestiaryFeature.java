/*
 * Sets up the bestiary's registrations. init must be called with the mod event bus: it attaches
 * the item DeferredRegister, registers the network payloads, and adds listeners that put the
 * bestiary item in a creative tab and add a data pack bundled in the mod jar. addBuiltInDataPack
 * takes the pack id, folder and title, so any bundled folder can be registered the same way.
 */
package net.solnomex.beasts_and_bounties.feature.bestiary;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.solnomex.beasts_and_bounties.BeastsAndBountiesMod;

public final class BestiaryFeature {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "beasts_and_bounties");

    /**
     * The supplier runs when the register fires on the mod bus, so the item exists only after init
     * has attached ITEMS.
     */
    public static final RegistryObject<Item> BESTIARY = ITEMS.register("bestiary",
            () -> new BestiaryItem(new Item.Properties().m_41487_(1)));

    private BestiaryFeature() {}

    public static void init(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
        BestiaryPayloads.register();
        modEventBus.addListener(BestiaryFeature::addToCreativeTab);
        modEventBus.addListener(BestiaryFeature::addVanillaEntriesPack);
    }

    /**
     * Registers a data pack shipped inside the mod jar under the given folder.
     * Call from an {@link AddPackFindersEvent} handler; a no-op for any pack
     * type except server data.
     */
    public static void addBuiltInDataPack(AddPackFindersEvent event, String id, String folder, String title) {
        if (event.getPackType() != PackType.SERVER_DATA) return;
        // Resolves the folder inside this mod's own jar, and the pack reads its resources from
        // there.
        Path path = ModList.get().getModFileById("beasts_and_bounties")
                .getFile().findResource(folder);
        Pack pack = Pack.m_245429_(BeastsAndBountiesMod.id(id).toString(), Component.m_237113_(title),
                false, packId -> new PathPackResources(packId, path, true),
                PackType.SERVER_DATA, Pack.Position.TOP, PackSource.f_10527_);
        // The pack is offered to the repository only when creation returned one.
        if (pack != null) {
            event.addRepositorySource(acceptor -> acceptor.accept(pack));
        }
    }

    /** The built-in data pack with bestiary entries for vanilla entities. */
    private static void addVanillaEntriesPack(AddPackFindersEvent event) {
        // The same string serves as the pack id, passed through BeastsAndBountiesMod.id, and as
        // the folder inside the jar.
        addBuiltInDataPack(event, "builtin_data_packs/vanilla_bestiary",
                "builtin_data_packs/vanilla_bestiary", "Beasts & Bounties Vanilla Bestiary");
    }

    private static void addToCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // Only the one tab key compared here receives the item; every other tab's build event is
        // ignored.
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.accept(BESTIARY);
        }
    }
}
