// Stand-in for the game server API's PlayerQuitEvent: a player quits.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Fired when a player quits.
 */
public class PlayerQuitEvent extends Event {

	/**
	 * Event constructor
	 * @param player Player who caused it
	 */
	public PlayerQuitEvent(Player player) {
		super(player);
	}
}
