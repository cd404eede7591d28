package net.weltanor.mc.buildmode.listener;

import net.weltanor.mc.buildmode.main.BuildMode;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Re-allows block interactions that other handlers cancelled, but only for players listed in
 * BuildMode.Build.Players; everyone else is left untouched.
 */
public class Interact implements Listener {

	private BuildMode plugin;
	
	/**
	 * Interact listener constructor
	 * @param plugin Instance of BuildMode
	 */
	public Interact(BuildMode plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Allows player with enabled build mode to interact with blocks like furnace, chest etc
	 * @param e PlayerInteractEvent
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void blockinteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		// The list is read on every event, so enabling or disabling applies at once.
		if(this.plugin.getConfig().getStringList("BuildMode.Build.Players").contains(p.getUniqueId().toString())) {
			e.setCancelled(false);
		}
	}
}
