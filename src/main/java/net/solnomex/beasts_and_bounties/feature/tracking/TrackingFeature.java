/*
 * Wires tracking into mod loading. It registers the server and client config specs under their own
 * file names, then hooks the particle and sound deferred registers onto the mod event bus it is
 * given, and registers the network payloads.
 */
package net.solnomex.beasts_and_bounties.feature.tracking;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Registration home for tracking.
 */
public final class TrackingFeature {

    private TrackingFeature() {}

    public static void init(IEventBus modEventBus) {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, TrackingConfig.SPEC,
                "beasts_and_bounties-tracking-server.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, TrackingClientConfig.SPEC,
                "beasts_and_bounties-tracking-client.toml");
        // The deferred registers only take effect once attached to the mod bus here.
        TrackingParticles.register(modEventBus);
        TrackingSounds.register(modEventBus);
        TrackingPayloads.register();
    }
}
