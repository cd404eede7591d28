// Stand-in for the game server API's BlockBreakEvent: a player breaks a block.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Fired when a player breaks a block.
 */
public class BlockBreakEvent extends Event {

	/**
	 * Event constructor
	 * @param player Player who caused it
	 */
	public BlockBreakEvent(Player player) {
		super(player);
	}
}
