package net.weltanor.mc.buildmode.listener;

import net.weltanor.mc.buildmode.main.BuildMode;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Tells joining players about a new plugin version, if BuildMode.UpdateNotification is on.
 */
public class Join implements Listener {

	private BuildMode plugin;
	
	/**
	 * Join listener constructor
	 * @param plugin Instance of BuildMode
	 */
	public Join(BuildMode plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Checks for updates for the player who joined
	 * @param e PlayerJoinEvent
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void join(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(this.plugin.getConfig().getBoolean("BuildMode.UpdateNotification")) {
			this.plugin.playerJoinCheckUpdate(p);
		}
	}
}
