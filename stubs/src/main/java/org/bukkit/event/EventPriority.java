// Stand-in for the game server API's EventPriority.
package org.bukkit.event;

/**
 * Handler order, lowest first: a later handler sees, and may undo, what earlier ones decided.
 */
public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
