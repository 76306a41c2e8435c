// Stand-in for the server API (see README): how a slot was clicked.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, RIGHT, SHIFT_LEFT, SHIFT_RIGHT
}
