// Stand-in for the game server API's PlayerArmorStandManipulateEvent: a player changes an armor stand.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Fired when a player changes an armor stand.
 */
public class PlayerArmorStandManipulateEvent extends Event {

	/**
	 * Event constructor
	 * @param player Player who caused it
	 */
	public PlayerArmorStandManipulateEvent(Player player) {
		super(player);
	}
}
