package net.weltanor.mc.buildmode.listener;

import net.weltanor.mc.buildmode.main.BuildMode;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

/**
 * Lets players listed in BuildMode.Build.Players break blocks where other handlers cancelled it.
 */
public class Break implements Listener {

	private BuildMode plugin;
	
	/**
	 * Break listener constructor
	 * @param plugin Instance of BuildMode
	 */
	public Break(BuildMode plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Allows player with enabled build mode to break blocks
	 * @param e BlockBreakEvent
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void breakBlock(BlockBreakEvent e) {
		Player p = e.getPlayer();
		if(this.plugin.getConfig().getStringList("BuildMode.Build.Players").contains(p.getUniqueId().toString())) {
			e.setCancelled(false);
		}
	}
}
