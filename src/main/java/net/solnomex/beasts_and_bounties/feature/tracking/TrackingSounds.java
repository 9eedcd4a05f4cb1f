package net.solnomex.beasts_and_bounties.feature.tracking;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.solnomex.beasts_and_bounties.BeastsAndBountiesMod;

/**
 * Registered sound events for the tracking feature.
 */
public final class TrackingSounds {
    /**
     * Entries collected here become real registrations only after register attaches this to the
     * mod bus.
     */
    private static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "beasts_and_bounties");

    /** Sound for the start of a hunt. */
    public static final RegistryObject<SoundEvent> HUNT_START = SOUND_EVENTS.register("tracking.hunt_start",
            () -> SoundEvent.m_262824_(BeastsAndBountiesMod.id("tracking.hunt_start")));

    private TrackingSounds() {
    }

    /** Attaches the sound events to the mod bus. */
    static void register(IEventBus modEventBus) {
        // Must run while the mod bus is still accepting registrations; HUNT_START has no value
        // before then.
        SOUND_EVENTS.register(modEventBus);
    }
}
