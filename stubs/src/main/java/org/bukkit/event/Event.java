// Stand-in for the game server API's Event: an action of one player that handlers may cancel.
package org.bukkit.event;

import org.bukkit.entity.Player;

/**
 * An event caused by a player.
 */
public abstract class Event {

	private final Player player;
	private boolean cancelled;

	/**
	 * Event constructor
	 * @param player Player who caused the event
	 */
	public Event(Player player) {
		this.player = player;
	}

	/**
	 * Returns the player who caused the event
	 * @return the player
	 */
	public Player getPlayer() {
		return this.player;
	}

	/**
	 * Tells whether the action is denied
	 * @return true if cancelled
	 */
	public boolean isCancelled() {
		return this.cancelled;
	}

	/**
	 * Denies or allows the action
	 * @param cancel true to deny it
	 */
	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
