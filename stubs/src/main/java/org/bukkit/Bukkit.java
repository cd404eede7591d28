// Stand-in for the game server API's Bukkit class: the plugin manager and the online players.
package org.bukkit;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * Static access to the running server.
 */
public final class Bukkit {

	/**
	 * Online players by name, ignoring case; kept by the host server.
	 */
	public static final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	private static final PluginManager pluginManager = new PluginManager();

	/**
	 * Returns the server's plugin manager
	 * @return the plugin manager
	 */
	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Finds an online player by name, ignoring case
	 * @param name Name of the player
	 * @return the player, or null when nobody of that name is online
	 */
	public static Player getPlayer(String name) {
		return players.get(name);
	}
}
