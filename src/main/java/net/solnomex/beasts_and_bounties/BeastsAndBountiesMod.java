/*
 * Mod entry point: construction fetches the mod event bus and hands it to the bestiary, tracking
 * and bounty features in that order. id() builds resource locations in the mod's namespace.
 */
package net.solnomex.beasts_and_bounties;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.solnomex.beasts_and_bounties.feature.bestiary.BestiaryFeature;
import net.solnomex.beasts_and_bounties.feature.bounty.BountyFeature;
import net.solnomex.beasts_and_bounties.feature.tracking.TrackingFeature;

@Mod(BeastsAndBountiesMod.MODID)
public class BeastsAndBountiesMod {
    public static final String MODID = "beasts_and_bounties";

    /**
     * For example, id("main") gives beasts_and_bounties:main.
     */
    public static ResourceLocation id(String path) {
        return new ResourceLocation(MODID, path);
    }

    public BeastsAndBountiesMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        BestiaryFeature.init(bus);
        TrackingFeature.init(bus);
        BountyFeature.init(bus);
    }
}
