// Stand-in for the game server that loads the plugin: it runs one plugin and reads its console from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Console lines: join NAME [op | PERMISSION ...], quit NAME, as NAME COMMAND [ARGS], an action
 * (place, break, interact, entity, armorstand, click) NAME, COMMAND [ARGS] typed at the console,
 * and stop.
 */
public class StandInServer {

	/**
	 * Each action's event, fired already cancelled as in a protected world where it is denied.
	 */
	private static final Map<String, Class<? extends Event>> actions = Map.of("place", BlockPlaceEvent.class,
			"break", BlockBreakEvent.class, "interact", PlayerInteractEvent.class, "entity", PlayerInteractAtEntityEvent.class,
			"armorstand", PlayerArmorStandManipulateEvent.class, "click", InventoryClickEvent.class);

	/**
	 * Loads and enables the plugin, runs the console until stop or the end of input, then disables it
	 * @param args The plugin's jar or classes folder
	 * @throws Exception if the plugin can't be loaded
	 */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		System.setErr(new PrintStream(new FileOutputStream(FileDescriptor.err), true, "UTF-8"));
		URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, StandInServer.class.getClassLoader());
		Map<String, Object> yml;
		try(InputStream in = loader.findResource("plugin.yml").openStream()) {
			yml = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new PluginDescriptionFile(String.valueOf(yml.get("version"))), new File("plugins", (String) yml.get("name")));
		plugin.onEnable();
		Map<?, ?> commands = (Map<?, ?>) yml.get("commands");
		CommandSender console = System.out::println;
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for(String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			String[] words = line.trim().split("\\s+");
			Player player = words.length > 1 ? Bukkit.getPlayer(words[1]) : null;
			if(words[0].equals("join") && words.length > 1) {
				player = new Player(words[1], Arrays.asList(words).subList(2, words.length));
				Bukkit.players.put(player.getName(), player);
				Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
			} else if(words[0].equals("quit") || words[0].equals("as") || actions.containsKey(words[0])) {
				if(player == null) {
					System.out.println("No such player is online");
				} else if(words[0].equals("quit")) {
					Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(player));
					Bukkit.players.remove(player.getName());
				} else if(words[0].equals("as")) {
					command(plugin, commands, player, Arrays.copyOfRange(words, 2, words.length));
				} else {
					Event event = actions.get(words[0]).getConstructor(Player.class).newInstance(player);
					event.setCancelled(true);
					Bukkit.getPluginManager().callEvent(event);
					System.out.println(player.getName() + " " + words[0] + ": " + (event.isCancelled() ? "denied" : "allowed"));
				}
			} else if(!words[0].isEmpty()) {
				command(plugin, commands, console, words);
			}
		}
		plugin.onDisable();
	}

	/**
	 * Hands a typed command to the plugin if its plugin.yml declares it
	 * @param plugin The plugin
	 * @param commands Commands declared in plugin.yml
	 * @param sender Who typed the command
	 * @param words The command's name and its arguments
	 */
	private static void command(JavaPlugin plugin, Map<?, ?> commands, CommandSender sender, String[] words) {
		String label = words.length > 0 ? words[0] : "";
		if(commands != null && commands.containsKey(label.toLowerCase())) {
			plugin.onCommand(sender, new Command(label.toLowerCase()), label, Arrays.copyOfRange(words, 1, words.length));
		} else {
			sender.sendMessage("Unknown command: /" + label);
		}
	}
}
