// Stand-in for the game server API's Listener: marks a class whose @EventHandler methods get events.
package org.bukkit.event;

/**
 * A class holding event handlers.
 */
public interface Listener {
}
