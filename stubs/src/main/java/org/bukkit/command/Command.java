// Stand-in for the game server API's Command: a command declared in plugin.yml.
package org.bukkit.command;

/**
 * A command by its declared name.
 */
public class Command {

	private final String name;

	/**
	 * Command constructor
	 * @param name Name declared in plugin.yml
	 */
	public Command(String name) {
		this.name = name;
	}

	/**
	 * Returns the declared name
	 * @return the command's name
	 */
	public String getName() {
		return this.name;
	}
}
