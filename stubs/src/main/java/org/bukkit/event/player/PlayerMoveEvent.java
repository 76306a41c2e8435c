// Stand-in for the server API (see README): a player moves; during the event the player still stands where the move began.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerMoveEvent extends PlayerEvent {

    public PlayerMoveEvent(Player player) {
        super(player);
    }
}
