// Stand-in for the game server API's PlayerInteractEvent: a player clicks a block.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Fired when a player clicks a block.
 */
public class PlayerInteractEvent extends Event {

	/**
	 * Event constructor
	 * @param player Player who caused it
	 */
	public PlayerInteractEvent(Player player) {
		super(player);
	}
}
