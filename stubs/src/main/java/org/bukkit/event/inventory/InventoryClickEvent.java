// Stand-in for the game server API's InventoryClickEvent: a player clicks in an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;

/**
 * Fired when a player clicks in an inventory.
 */
public class InventoryClickEvent extends InventoryInteractEvent {

	/**
	 * Event constructor
	 * @param player Player who caused it
	 */
	public InventoryClickEvent(Player player) {
		super(player);
	}
}
