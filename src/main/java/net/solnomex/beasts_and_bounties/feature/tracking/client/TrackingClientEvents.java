package net.solnomex.beasts_and_bounties.feature.tracking.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side tracking lifecycle: the hold-to-hunt key, the wisp-trail tick, and state cleanup
 * on disconnect.
 */
@Mod.EventBusSubscriber(modid = "beasts_and_bounties", value = Dist.CLIENT)
public final class TrackingClientEvents {
    /** The hunt key, G (key code 71) by default. */
    static final KeyMapping HUNT_KEY = new KeyMapping("key.beasts_and_bounties.hunt",
            InputConstants.Type.KEYSYM, 71, "key.categories.beasts_and_bounties");

    private TrackingClientEvents() {
    }

    /**
     * Polls the Hunt key (the hold gesture is client-local) and steps the wisp-trail flight.
     */
    @SubscribeEvent
    public static void tickClientTracking(TickEvent.ClientTickEvent event) {
        // Client ticks fire in both START and END phases; acting only on END handles each tick
        // once.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel world = minecraft.f_91073_;
        // Without a world the key is not polled, but WispTrail still ticks.
        if (world != null) {
            // The key counts as released while any screen is open.
            boolean keyDown = HUNT_KEY.m_90857_() && minecraft.f_91080_ == null;
            // World game time is passed so hunt and cooldown checks use the same tick values as
            // TrackingState.
            ClientTracking.tickHuntKey(keyDown, world.m_46467_());
        }
        WispTrail.tick();
    }

    /** The localized key name — prompts follow whatever the player bound the key to. */
    public static Component huntKeyName() {
        return HUNT_KEY.m_90863_();
    }

    /** Forgets client tracking state when leaving a world. */
    @SubscribeEvent
    public static void forgetTrackingOnLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clearing here keeps a stale ping, glow or hold from carrying into the next world.
        ClientTracking.clear();
    }
}
