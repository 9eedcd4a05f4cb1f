package net.solnomex.beasts_and_bounties.feature.tracking.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.solnomex.beasts_and_bounties.feature.tracking.TrackingParticles;

/**
 * Mod-bus client wiring for the tracking feature: the {@link TrackingClientEvents#HUNT_KEY}
 * registration, the HUD overlay and the particle factories.
 */
@Mod.EventBusSubscriber(modid = "beasts_and_bounties", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class TrackingClientSetup {
    private TrackingClientSetup() {
    }

    /** Registers the hunt key. */
    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // This is the same instance polled each client tick, so registering it here is what makes
        // the binding live and rebindable.
        event.register(TrackingClientEvents.HUNT_KEY);
    }

    /** Registers the tracking HUD layer above all others. */
    @SubscribeEvent
    public static void registerHud(RegisterGuiOverlaysEvent event) {
        // Drawn over every other HUD layer under the id "tracking".
        event.registerAboveAll("tracking", TrackingHud::render);
    }

    /** Wires the wisp particle's sprite lookup. */
    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        // get() is called here, so the wisp particle type must already be registered when this
        // event fires.
        event.registerSpriteSet(TrackingParticles.TRACKING_WISP.get(), WispParticle.Provider::new);
    }
}
