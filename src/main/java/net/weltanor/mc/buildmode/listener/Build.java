package net.weltanor.mc.buildmode.listener;

import net.weltanor.mc.buildmode.main.BuildMode;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Lets players listed in BuildMode.Build.Players place blocks where other handlers cancelled it.
 */
public class Build implements Listener {

	private BuildMode plugin;
	
	/**
	 * Build listener constructor
	 * @param plugin Instance of BuildMode
	 */
	public Build(BuildMode plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Allows player with enabled build mode to place blocks
	 * @param e BlockPlaceEvent
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void place(BlockPlaceEvent e) {
		Player p = e.getPlayer();
		if(this.plugin.getConfig().getStringList("BuildMode.Build.Players").contains(p.getUniqueId().toString())) {
			e.setCancelled(false);
		}
	}
}
