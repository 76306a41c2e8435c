/*
 * Single-method callback taking a Player, kept in CheckPoint behaviour lists.
 */
package com.cyvavel.soulofw0lf.parkourpalace;

import org.bukkit.entity.Player;

public interface CheckPointBehavior {
	
	public void onStep(Player p);
	
}
