// Stand-in for Forge's Event (eventbus): only the members the mod calls.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public Event() {}

    public boolean isCancelable() {
        return getClass().isAnnotationPresent(Cancelable.class);
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException("Event is not cancelable: " + getClass().getName());
        canceled = cancel;
    }
}
