package net.weltanor.mc.buildmode.listener;

import net.weltanor.mc.buildmode.main.BuildMode;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Takes quitting players out of build mode, if BuildMode.Build.ResetOnRejoin is on, so they come back without it.
 */
public class Quit implements Listener {

	private BuildMode plugin;
	
	/**
	 * Quit listener constructor
	 * @param plugin Instance of BuildMode
	 */
	public Quit(BuildMode plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Disables build mode for a listed player who quits
	 * @param e PlayerQuitEvent
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void quit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		if(this.plugin.getConfig().getBoolean("BuildMode.Build.ResetOnRejoin") && this.plugin.getConfig().getStringList("BuildMode.Build.Players").contains(p.getUniqueId().toString())) {
			this.plugin.disableBuild(p);
		}
	}
}
