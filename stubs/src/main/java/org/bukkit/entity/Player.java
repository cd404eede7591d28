// Stand-in for the game server API's Player: name, UUID, permissions and chat messages.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import org.bukkit.command.CommandSender;

/**
 * An online player; his messages are printed as [name] text.
 */
public class Player implements CommandSender {

	private final String name;
	private final List<String> permissions;

	/**
	 * Player constructor
	 * @param name Name of the player
	 * @param permissions Permissions given at join; "op" gives every permission
	 */
	public Player(String name, List<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	/**
	 * Returns the player's name
	 * @return the name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Returns the player's UUID, derived from his name so that it is the same when he rejoins
	 * @return the UUID
	 */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + this.name).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Tells whether the player has a permission; an op has every permission
	 * @param permission Name of the permission
	 * @return true if he has it
	 */
	public boolean hasPermission(String permission) {
		return this.permissions.contains("op") || this.permissions.contains(permission);
	}

	/**
	 * Prints a message to the player as [name] text
	 * @param message Text to send
	 */
	@Override
	public void sendMessage(String message) {
		System.out.println("[" + this.name + "] " + message);
	}
}
