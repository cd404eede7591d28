package net.weltanor.mc.buildmode.listener;

import net.weltanor.mc.buildmode.main.BuildMode;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;

/**
 * Same override as Interact, for entity clicks and armor stand changes.
 */
public class InteractAtEntity implements Listener {

	private BuildMode plugin;
	
	/**
	 * Entity interact listener constructor
	 * @param plugin Instance of BuildMode
	 */
	public InteractAtEntity(BuildMode plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Allows player to interact with an entity like horses etc
	 * @param e PlayerInteractAtEntityEvent
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void entity(PlayerInteractAtEntityEvent e) {
		Player p = e.getPlayer();
		// HIGHEST runs after lower priorities, so un-cancelling here wins over their
		// cancellations; players not listed keep whatever others decided.
		if(this.plugin.getConfig().getStringList("BuildMode.Build.Players").contains(p.getUniqueId().toString())) {
			e.setCancelled(false);
		}
	}
	
	/**
	 * Allows player to interact with an armorstand
	 * @param e PlayerArmorStandManipulateEvent
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void armorstand(PlayerArmorStandManipulateEvent e) {
		Player p = e.getPlayer();
		// Matching is by UUID string, so a renamed player keeps build mode.
		if(this.plugin.getConfig().getStringList("BuildMode.Build.Players").contains(p.getUniqueId().toString())) {
			e.setCancelled(false);
		}
	}
}
