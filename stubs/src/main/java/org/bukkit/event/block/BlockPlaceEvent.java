// Stand-in for the game server API's BlockPlaceEvent: a player places a block.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Fired when a player places a block.
 */
public class BlockPlaceEvent extends Event {

	/**
	 * Event constructor
	 * @param player Player who caused it
	 */
	public BlockPlaceEvent(Player player) {
		super(player);
	}
}
