// Stand-in for the server API (see README): anything a player can click on in the world.
package org.bukkit.entity;

public interface Entity {
}
