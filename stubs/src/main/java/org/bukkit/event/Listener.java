// Stand-in for the server API (see README): a class whose @EventHandler methods are registered.
package org.bukkit.event;

public interface Listener {
}
