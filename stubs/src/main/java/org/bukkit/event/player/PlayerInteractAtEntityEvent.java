// Stand-in for the game server API's PlayerInteractAtEntityEvent: a player clicks an entity.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Fired when a player clicks an entity.
 */
public class PlayerInteractAtEntityEvent extends Event {

	/**
	 * Event constructor
	 * @param player Player who caused it
	 */
	public PlayerInteractAtEntityEvent(Player player) {
		super(player);
	}
}
