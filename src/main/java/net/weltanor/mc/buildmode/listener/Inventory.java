package net.weltanor.mc.buildmode.listener;

import net.weltanor.mc.buildmode.main.BuildMode;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;

/**
 * Lets listed players use inventories even when another handler cancelled the action.
 */
public class Inventory implements Listener {

	private BuildMode plugin;
	
	/**
	 * Inventory listener constructor
	 * @param plugin Instance of BuildMode
	 */
	public Inventory(BuildMode plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Allows player with enabled build mode to access his inventory
	 * @param e InventoryClickEvent
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		// HIGHEST lets this override earlier cancellations; players not in the list are left
		// alone.
		if(this.plugin.getConfig().getStringList("BuildMode.Build.Players").contains(p.getUniqueId().toString())) {
			e.setCancelled(false);
		}
	}
	
	/**
	 * Allows player with enabled build mode to access his inventory
	 * @param e InventoryInteractEvent
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onInteract(InventoryInteractEvent e) {
		// InventoryClickEvent extends InventoryInteractEvent; setting the flag to false twice has
		// the same effect as once.
		Player p = (Player) e.getWhoClicked();
		if(this.plugin.getConfig().getStringList("BuildMode.Build.Players").contains(p.getUniqueId().toString())) {
			e.setCancelled(false);
		}
	}
}
