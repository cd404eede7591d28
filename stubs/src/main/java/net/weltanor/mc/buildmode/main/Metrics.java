// Stand-in for the plugin statistics client: its service can't be had, so nothing is sent anywhere.
package net.weltanor.mc.buildmode.main;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin statistics client that collects and sends nothing.
 */
public class Metrics {

	/**
	 * Metrics constructor
	 * @param plugin Plugin to report on
	 * @throws IOException never here; the client's own setup may fail with it
	 */
	public Metrics(JavaPlugin plugin) throws IOException {
	}

	/**
	 * Starts reporting; here it does nothing
	 */
	public void start() {
	}
}
