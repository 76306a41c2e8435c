// Stand-in for the server API (see README): a click on a slot of an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final Player who;
    private final Inventory inventory;
    private final int slot;
    private final ClickType click;

    public InventoryClickEvent(Player who, Inventory inventory, int slot, ClickType click) {
        this.who = who;
        this.inventory = inventory;
        this.slot = slot;
        this.click = click;
    }

    public Player getWhoClicked() {
        return who;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** The slot across the whole view: past the open inventory's size lies the player's own inventory, which the stand-in keeps empty. */
    public int getRawSlot() {
        return slot;
    }

    /** The stack in the clicked slot itself, so changes to it show in the inventory. */
    public ItemStack getCurrentItem() {
        return inventory.getItem(slot);
    }

    public ClickType getClick() {
        return click;
    }

    /** DENY cancels the click. */
    public void setResult(Result result) {
        setCancelled(result == Result.DENY);
    }
}
