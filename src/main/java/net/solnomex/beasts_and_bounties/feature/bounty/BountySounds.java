/*
 * Declares the mod's sound events on a deferred register under the "beasts_and_bounties"
 * namespace. register must be handed the mod event bus, or the CLAIMED entry is never created and
 * CLAIMED.get() has nothing to return.
 */
package net.solnomex.beasts_and_bounties.feature.bounty;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.solnomex.beasts_and_bounties.BeastsAndBountiesMod;

public final class BountySounds {

    private static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "beasts_and_bounties");

    /** Played when a bounty is claimed. */
    public static final RegistryObject<SoundEvent> CLAIMED = SOUND_EVENTS.register(
            "bounty.claimed",
            () -> SoundEvent.m_262824_(BeastsAndBountiesMod.id("bounty.claimed"))
    );

    private BountySounds() {
    }

    static void register(final IEventBus modEventBus) {
        SOUND_EVENTS.register(modEventBus);
    }
}
