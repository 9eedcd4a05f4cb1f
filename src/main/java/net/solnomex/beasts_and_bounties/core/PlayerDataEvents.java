/*
 * Keeps every registered PlayerData and, when a player logs out, drops that player's cached entry
 * from each one. Uncached data is then decoded again from the player's stored tag on the next
 * read.
 */
package net.solnomex.beasts_and_bounties.core;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.solnomex.beasts_and_bounties.BeastsAndBountiesMod;

@Mod.EventBusSubscriber(modid = BeastsAndBountiesMod.MODID)
public final class PlayerDataEvents {

    /**
     * Append-only; register should be called during setup, before the first logout can iterate it.
     */
    private static final List<PlayerData<?>> ALL = new ArrayList<>();

    /** Register a player data type so its cache is cleared on logout. */
    public static <T> PlayerData<T> register(PlayerData<T> data) {
        ALL.add(data);
        return data;
    }

    @SubscribeEvent
    public static void forgetOnLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        var id = event.getEntity().m_20148_();
        // Clears by UUID, so every data type forgets the player, even one that never cached
        // anything for them.
        ALL.forEach(data -> data.forget(id));
    }

    private PlayerDataEvents() {}
}
