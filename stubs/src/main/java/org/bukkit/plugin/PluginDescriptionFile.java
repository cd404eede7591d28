// Stand-in for the game server API's PluginDescriptionFile: what plugin.yml says of the plugin.
package org.bukkit.plugin;

/**
 * The plugin's description from plugin.yml.
 */
public class PluginDescriptionFile {

	private final String version;

	/**
	 * Description constructor
	 * @param version Version from plugin.yml
	 */
	public PluginDescriptionFile(String version) {
		this.version = version;
	}

	/**
	 * Returns the plugin's version
	 * @return the version
	 */
	public String getVersion() {
		return this.version;
	}
}
