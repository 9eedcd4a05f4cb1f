package net.solnomex.beasts_and_bounties.feature.tracking;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The particle the passive rung trails from the player toward the creature it senses. */
public final class TrackingParticles {
    /**
     * The namespace must match the mod id used in the config file names.
     */
    private static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "beasts_and_bounties");

    /** The wisp particle, with no options. */
    public static final RegistryObject<SimpleParticleType> TRACKING_WISP =
            PARTICLE_TYPES.register("tracking_wisp", () -> new SimpleParticleType(false));

    private TrackingParticles() {}

    static void register(IEventBus modEventBus) {
        // Until this is called, the wisp is never registered and TRACKING_WISP has no value to
        // hand out.
        PARTICLE_TYPES.register(modEventBus);
    }
}
