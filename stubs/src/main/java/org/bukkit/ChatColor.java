// Stand-in for the game server API's ChatColor: the colours the plugin uses and & code translation.
package org.bukkit;

/**
 * Chat formatting codes, written as § followed by the code character.
 */
public enum ChatColor {
	DARK_BLUE('1'), BLUE('9'), RESET('r');

	private final char code;

	/**
	 * Chat colour constructor
	 * @param code Code character after §
	 */
	ChatColor(char code) {
		this.code = code;
	}

	/**
	 * Returns the code as it is sent in chat
	 * @return § followed by the code character
	 */
	@Override
	public String toString() {
		return "§" + this.code;
	}

	/**
	 * Turns each altChar followed by a colour or format code into § and that code
	 * @param altChar Character used instead of §, such as &
	 * @param text Text to translate
	 * @return the translated text
	 */
	public static String translateAlternateColorCodes(char altChar, String text) {
		char[] chars = text.toCharArray();
		for(int i = 0; i < chars.length - 1; i++) {
			if(chars[i] == altChar && "0123456789abcdefklmnorABCDEFKLMNOR".indexOf(chars[i + 1]) >= 0) {
				chars[i] = '§';
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}
}
