// Stand-in for the game server API's InventoryInteractEvent: a player acts in an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Fired when a player acts in an inventory.
 */
public abstract class InventoryInteractEvent extends Event {

	/**
	 * Event constructor
	 * @param player Player who acts in the inventory
	 */
	public InventoryInteractEvent(Player player) {
		super(player);
	}

	/**
	 * Returns the player who acts in the inventory
	 * @return the player
	 */
	public Player getWhoClicked() {
		return this.getPlayer();
	}
}
