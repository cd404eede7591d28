// Stand-in for the game server API's CommandSender: the console or a player.
package org.bukkit.command;

/**
 * Whoever typed a command.
 */
public interface CommandSender {

	/**
	 * Sends a message to this sender
	 * @param message Text to send
	 */
	void sendMessage(String message);
}
