// Stand-in for the server API (see README): a player typed a command, before any command runs.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent extends PlayerEvent {
    private final String message;

    public PlayerCommandPreprocessEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    /** The whole line, leading slash included. */
    public String getMessage() {
        return message;
    }
}
