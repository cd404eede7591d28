// Stand-in for the game server API's JavaPlugin: description, config.yml and the enable, disable and command hooks.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Base class of a plugin's main class.
 */
public abstract class JavaPlugin {

	private PluginDescriptionFile description;
	private File configFile;
	private FileConfiguration config;

	/**
	 * Hands the plugin its description and data folder; the host calls it before onEnable
	 * @param description Description from plugin.yml
	 * @param dataFolder Folder that holds config.yml
	 */
	public final void init(PluginDescriptionFile description, File dataFolder) {
		this.description = description;
		this.configFile = new File(dataFolder, "config.yml");
	}

	/**
	 * Returns the description from plugin.yml
	 * @return the description
	 */
	public PluginDescriptionFile getDescription() {
		return this.description;
	}

	/**
	 * Returns config.yml, reading it first if it was not read yet
	 * @return the configuration
	 */
	public FileConfiguration getConfig() {
		if(this.config == null) {
			this.reloadConfig();
		}
		return this.config;
	}

	/**
	 * Reads config.yml again; defaults added before are dropped
	 */
	public void reloadConfig() {
		try {
			this.config = new FileConfiguration(this.configFile);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Writes the configuration to config.yml
	 */
	public void saveConfig() {
		try {
			this.getConfig().save(this.configFile);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Called when the plugin is enabled
	 */
	public void onEnable() {
	}

	/**
	 * Called when the plugin is disabled
	 */
	public void onDisable() {
	}

	/**
	 * Called when a sender types one of the plugin's commands
	 * @param sender Who typed the command
	 * @param command The command
	 * @param label The name typed
	 * @param args The arguments
	 * @return false to show the command's usage
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
