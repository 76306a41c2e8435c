// Stand-in for the server API (see README): a player right-clicked a block.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PlayerInteractEvent extends PlayerEvent {
    private final Block clicked;
    private Result useInteractedBlock = Result.DEFAULT;

    public PlayerInteractEvent(Player player, Block clicked) {
        super(player);
        this.clicked = clicked;
    }

    public Block getClickedBlock() {
        return clicked;
    }

    public void setUseInteractedBlock(Result useInteractedBlock) {
        this.useInteractedBlock = useInteractedBlock;
    }
}
