// Stand-in for the server API (see README): an event that listeners handle; any event may be cancelled.
package org.bukkit.event;

public abstract class Event {
    public enum Result {
        DENY, DEFAULT, ALLOW
    }

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String getEventName() {
        return getClass().getSimpleName();
    }
}
