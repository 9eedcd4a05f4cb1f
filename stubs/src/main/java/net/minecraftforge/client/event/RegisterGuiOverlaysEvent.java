// Stand-in for Forge 47's RegisterGuiOverlaysEvent (client, mod bus): HUD layers by id.
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    private final Map<String, IGuiOverlay> overlays;

    /** Host: the overlays land in the given map, bottom layer first. */
    public RegisterGuiOverlaysEvent(Map<String, IGuiOverlay> overlays) { this.overlays = overlays; }

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        if (overlays.putIfAbsent(id, overlay) != null) throw new IllegalStateException("Overlay already registered: " + id);
    }
}
