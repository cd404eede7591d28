// Stand-in for the game server API's PlayerJoinEvent: a player joins.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Fired when a player joins.
 */
public class PlayerJoinEvent extends Event {

	/**
	 * Event constructor
	 * @param player Player who caused it
	 */
	public PlayerJoinEvent(Player player) {
		super(player);
	}
}
