// Stand-in for Forge 47's ClientPlayerNetworkEvent (client): only LoggingOut.
package net.minecraftforge.client.event;

import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.eventbus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    private final LocalPlayer player;

    protected ClientPlayerNetworkEvent(LocalPlayer player) { this.player = player; }

    public LocalPlayer getPlayer() { return player; }

    public static class LoggingOut extends ClientPlayerNetworkEvent {
        /** Host: the real one also takes the game mode and connection, which the host has not. */
        public LoggingOut(LocalPlayer player) { super(player); }
    }
}
