/*
 * Main plugin class that keeps the set of build-mode players as a list of UUID strings under
 * BuildMode.Build.Players in config.yml. It lets players change that set with the /build command.
 * The listeners it registers, such as Interact, InteractAtEntity and Inventory, read that list on
 * every event and uncancel the event at HIGHEST priority for listed players. Because of this, each
 * change here is written with set, saveConfig and reloadConfig, so the file on disk and the
 * in-memory config the listeners query stay in step. The class also asks a remote endpoint for the
 * newest version, with console, command and join variants of that check.
 */
package net.weltanor.mc.buildmode.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import net.weltanor.mc.buildmode.listener.Break;
import net.weltanor.mc.buildmode.listener.Build;
import net.weltanor.mc.buildmode.listener.Interact;
import net.weltanor.mc.buildmode.listener.InteractAtEntity;
import net.weltanor.mc.buildmode.listener.Inventory;
import net.weltanor.mc.buildmode.listener.Join;
import net.weltanor.mc.buildmode.listener.Quit;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class BuildMode extends JavaPlugin {
	
	/**
	 * Prepended to every line this class writes to standard output, and to the console replies of
	 * the command, so that log lines can be told apart.
	 */
	public static String consoleprefix = "[BuildMode] ";
	/**
	 * Shown to players and the console as the download location whenever an update check reports a
	 * different version, and by /build info.
	 */
	public static String resourceurl = "https://www.spigotmc.org/resources/22885/";
	/**
	 * Resource id sent in the POST body of all three update checks to pick which resource's
	 * version the endpoint returns.
	 */
	public static int resource = 22885;
	
	/**
	 * This method is executed on plugin enable
	 * 
	 */
	@Override
	public void onEnable() {
		// Listeners are only registered here; they read the config lazily at event time, so
		// registering them before initConfig runs is harmless.
		this.regEvents();
		this.initConfig();
		// The update check is a synchronous network request, so enabling waits until it answers,
		// fails or times out after five seconds.
		this.checkUpdate();
		// Metrics comes from the plugin's own package; if building or starting it throws an
		// IOException, the trace is printed and enabling still finishes.
		try {
		    Metrics metrics = new Metrics(this);
		    metrics.start();
		} catch (IOException e) {
		    e.printStackTrace();
		}
		System.out.println(consoleprefix + "Plugin by Jordan_K version " + this.getDescription().getVersion() + " enabled!");
	}
	
	/**
	 * This method is executed on plugin disable
	 * 
	 */
	@Override
	public void onDisable() {
		System.out.println(consoleprefix + "Plugin by Jordan_K version " + this.getDescription().getVersion() + " disabled!");
	}
	
	/**
	 * This method register all events
	 * 
	 */
	private void regEvents() {
		// Each listener gets this instance so it can reach getConfig(); passing this as the owning
		// plugin ties the registrations to this plugin's lifecycle.
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(new Build(this), this);
		pm.registerEvents(new Quit(this), this);
		pm.registerEvents(new Inventory(this), this);
		pm.registerEvents(new Interact(this), this);
		pm.registerEvents(new Join(this), this);
		pm.registerEvents(new Break(this), this);
		pm.registerEvents(new InteractAtEntity(this), this);
	}
	
	/**
	 * This method init the config.yml
	 * 
	 */
	public void initConfig() {
		// Reads config.yml from disk first, so values a server owner edited are kept, and only
		// keys that are still absent receive the defaults below.
		this.reloadConfig();
		this.getConfig().addDefault("BuildMode.Build.ResetOnRejoin", true);
		this.getConfig().addDefault("BuildMode.Language.Prefix", "&8[&6BuildMode&8] &r");
		this.getConfig().addDefault("BuildMode.Language.NotOnline", "&cThis player isn't online at the moment!&r");
		this.getConfig().addDefault("BuildMode.Language.NoPermission", "&cSorry, but you don't have enough permission!&r");
		this.getConfig().addDefault("BuildMode.Language.FeatureIsCommingSoon", "&cThis feature is comming soon :)&r");
		this.getConfig().addDefault("BuildMode.Language.Usage.Build", "&cUsage: /build [help|info] OR /build <enable|disable> [Player]&r");
		this.getConfig().addDefault("BuildMode.Language.Build.Enable.You", "&aYou are now allowed to build!&r");
		this.getConfig().addDefault("BuildMode.Language.Build.Enable.Other", "&aThe player is now allowed to build!&r");
		this.getConfig().addDefault("BuildMode.Language.Build.Disable.You", "&cYou are no longer allowed to build!&r");
		this.getConfig().addDefault("BuildMode.Language.Build.Disable.Other", "&cThe player is no longer allowed to build!&r");
		this.getConfig().addDefault("BuildMode.UpdateNotification", true);
		// copyDefaults(true) copies every default into the live config wherever the key is
		// missing, so saveConfig then writes a complete file, including any new keys.
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
		// Re-reads the file just written, so the in-memory config matches exactly what is on disk.
		this.reloadConfig();
		System.out.println(consoleprefix + "(Re)loaded config.yml!");
	}
	
	/**
	 * Method executed on registered command
	 * @return always true
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Always returning true at the end means Bukkit never prints the command's usage text on
		// its own; every wrong form is answered by the branches below instead.
		if(cmd.getName().equalsIgnoreCase("build")) {
			// With no arguments a player toggles their own mode, which needs
			// buildmode.enable.build; the console cannot toggle itself and only gets the usage
			// line.
			if(args.length == 0) {
				if(sender instanceof Player) {
					Player p = (Player) sender;
					if(p.hasPermission("buildmode.enable.build")) {
						this.toggleBuild(p);
					} else {
						// Chat messages join the configured prefix and text, then turn & colour
						// codes into section signs, for example "&cSorry" becomes red "Sorry".
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("BuildMode.Language.Prefix") + this.getConfig().getString("BuildMode.Language.NoPermission")));
					}
				} else {
					// Console replies use fixed English text and ignore the Language section of
					// the config.
					sender.sendMessage(consoleprefix + "Usage: /build [help|info] OR /build <enable|disable> [Player]");
				}
			} else if(args.length == 1) {
				// info, version and v are aliases; the version check makes a blocking request,
				// up to five seconds to connect and five to read, while the command runs.
				if(args[0].equalsIgnoreCase("info") || args[0].equalsIgnoreCase("version") || args[0].equalsIgnoreCase("v")) {
					sender.sendMessage(ChatColor.DARK_BLUE + "-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-" + ChatColor.RESET);
					sender.sendMessage(ChatColor.BLUE + "BuildMode plugin version " + this.getDescription().getVersion() + " by Jordan_K" + ChatColor.RESET);
					sender.sendMessage(ChatColor.BLUE + "More information about the plugin: " + resourceurl + ChatColor.RESET);
					this.playerCheckUpdate(sender);
					sender.sendMessage(ChatColor.DARK_BLUE + "-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-" + ChatColor.RESET);
				} else if(args[0].equalsIgnoreCase("help")) {
					if(sender instanceof Player) {
						Player p = (Player) sender;
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("BuildMode.Language.Prefix") + this.getConfig().getString("BuildMode.Language.Usage.Build")));
					} else {
						sender.sendMessage(consoleprefix + "Usage: /build [help|info] OR /build <enable|disable> [Player]");
					}
				} else if(args[0].equalsIgnoreCase("enable")) {
					if(sender instanceof Player) {
						Player p = (Player) sender;
						if(p.hasPermission("buildmode.enable.build")) {
							this.enableBuild(p);
						} else {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("BuildMode.Language.Prefix") + this.getConfig().getString("BuildMode.Language.NoPermission")));
						}
					} else {
						sender.sendMessage(consoleprefix + "Usage: /build enable <Player>");
					}
				} else if(args[0].equalsIgnoreCase("disable")) {
					if(sender instanceof Player) {
						Player p = (Player) sender;
						if(p.hasPermission("buildmode.enable.build")) {
							this.disableBuild(p);
						} else {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("BuildMode.Language.Prefix") + this.getConfig().getString("BuildMode.Language.NoPermission")));
						}
					} else {
						sender.sendMessage(consoleprefix + "Usage: /build disable <Player>");
					}
				} else {
					if(sender instanceof Player) {
						Player p = (Player) sender;
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("BuildMode.Language.Prefix") + this.getConfig().getString("BuildMode.Language.Usage.Build")));
					} else {
						sender.sendMessage(consoleprefix + "Usage: /build [help|info] OR /build <enable|disable> [Player]");
					}
				}
			} else if(args.length == 2) {
				if(args[0].equalsIgnoreCase("enable")) {
					// Bukkit.getPlayer returns null when no online player matches the name, which
					// leads to the NotOnline branch below.
					if(Bukkit.getPlayer(args[1]) != null) {
						if(sender instanceof Player) {
							Player p = (Player) sender;
							if(p.hasPermission("buildmode.enable.build.others")) {
								this.enableBuild(Bukkit.getPlayer(args[1]));
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("BuildMode.Language.Prefix") + this.getConfig().getString("BuildMode.Language.Build.Enable.Other")));
							} else {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("BuildMode.Language.Prefix") + this.getConfig().getString("BuildMode.Language.NoPermission")));
							}
						} else {
							// The console's confirmation is sent before enableBuild runs; the
							// target still gets their own Enable.You message from enableBuild.
							sender.sendMessage(consoleprefix + "The player is now allowed to build!");
							this.enableBuild(Bukkit.getPlayer(args[1]));
						}
					} else {
						// A player without the others permission sees NoPermission, not NotOnline,
						// so the reply does not reveal whether the named player is online.
						if(sender instanceof Player) {
							Player p = (Player) sender;
							if(p.hasPermission("buildmode.enable.build.others")) {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("BuildMode.Language.Prefix") + this.getConfig().getString("BuildMode.Language.NotOnline")));
							} else {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("BuildMode.Language.Prefix") + this.getConfig().getString("BuildMode.Language.NoPermission")));
							}
						} else {
							sender.sendMessage(consoleprefix + "This player is not online!");
						}
					}
				} else if(args[0].equalsIgnoreCase("disable")) {
					if(Bukkit.getPlayer(args[1]) != null) {
						if(sender instanceof Player) {
							Player p = (Player) sender;
							if(p.hasPermission("buildmode.enable.build.others")) {
								// Here the sender's confirmation comes before disableBuild, while
								// in the enable branch it comes after; the target's Disable.You
								// message comes from disableBuild either way.
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("BuildMode.Language.Prefix") + this.getConfig().getString("BuildMode.Language.Build.Disable.Other")));
								this.disableBuild(Bukkit.getPlayer(args[1]));
							} else {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("BuildMode.Language.Prefix") + this.getConfig().getString("BuildMode.Language.NoPermission")));
							}
						} else {
							sender.sendMessage(consoleprefix + "The player is no longer allowed to build!");
							this.disableBuild(Bukkit.getPlayer(args[1]));
						}
					} else {
						if(sender instanceof Player) {
							Player p = (Player) sender;
							if(p.hasPermission("buildmode.enable.build.others")) {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("BuildMode.Language.Prefix") + this.getConfig().getString("BuildMode.Language.NotOnline")));
							} else {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("BuildMode.Language.Prefix") + this.getConfig().getString("BuildMode.Language.NoPermission")));
							}
						} else {
							sender.sendMessage(consoleprefix + "This player is not online!");
						}
					}
				} else {
					if(sender instanceof Player) {
						Player p = (Player) sender;
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("BuildMode.Language.Prefix") + this.getConfig().getString("BuildMode.Language.Usage.Build")));
					} else {
						sender.sendMessage(consoleprefix + "Usage: /build [help|info] OR /build <enable|disable> [Player]");
					}
				}
			} else {
				if(sender instanceof Player) {
					Player p = (Player) sender;
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("BuildMode.Language.Prefix") + this.getConfig().getString("BuildMode.Language.Usage.Build")));
				} else {
					sender.sendMessage(consoleprefix + "Usage: /build [help|info] OR /build <enable|disable> [Player]");
				}
			}
		}
		return true;
	}
	
	/**
	 * Enables build mode for a player if he is not allowed to
	 * @param p Player who will be allowed to build
	 */
	public void enableBuild(Player p) {
		// getStringList returns a list holding the current entries, and that list is edited and
		// then written back with set; it is empty when the key is absent.
		List<String> list = this.getConfig().getStringList("BuildMode.Build.Players");
		// The contains check keeps each UUID in the list once, so enabling a player who is already
		// enabled writes nothing, yet still sends the message and the log line.
		if(!list.contains(p.getUniqueId().toString())) {
			list.add(p.getUniqueId().toString());
			this.getConfig().set("BuildMode.Build.Players", list);
			this.saveConfig();
			this.reloadConfig();
		}
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("BuildMode.Language.Prefix") + this.getConfig().getString("BuildMode.Language.Build.Enable.You")));
		System.out.println(consoleprefix + "Enabled build mode for player " + p.getName() + " (" + p.getUniqueId() + ")!");
	}
	
	/**
	 * Disables build mode for a player
	 * @param p Player who will no longer be allowed to build
	 */
	public void disableBuild(Player p) {
		// No membership check is made: remove is a no-op for a UUID that is absent, and the
		// unchanged list is still saved and reloaded.
		List<String> list = this.getConfig().getStringList("BuildMode.Build.Players");
		// remove deletes only the first matching entry; enableBuild and toggleBuild add a UUID
		// only when it is absent, so they never create a second one.
		list.remove(p.getUniqueId().toString());
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("BuildMode.Language.Prefix") + this.getConfig().getString("BuildMode.Language.Build.Disable.You")));
		this.getConfig().set("BuildMode.Build.Players", list);
		this.saveConfig();
		this.reloadConfig();
		System.out.println(consoleprefix + "Disabled build mode for player " + p.getName() + " (" + p.getUniqueId() + ")!");
	}
	
	/**
	 * Toggles build mode for a player
	 * @param p Player whose build mode will be toggled
	 */
	public void toggleBuild(Player p) {
		List<String> list = this.getConfig().getStringList("BuildMode.Build.Players");
		// Membership decides the direction: a listed UUID is removed and gets the Disable.You
		// text, an unlisted one is appended and gets Enable.You, and then one save covers both
		// cases.
		if(list.contains(p.getUniqueId().toString())) {
			list.remove(p.getUniqueId().toString());
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("BuildMode.Language.Prefix") + this.getConfig().getString("BuildMode.Language.Build.Disable.You")));
		} else {
			list.add(p.getUniqueId().toString());
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("BuildMode.Language.Prefix") + this.getConfig().getString("BuildMode.Language.Build.Enable.You")));
		}
		this.getConfig().set("BuildMode.Build.Players", list);
		this.saveConfig();
		this.reloadConfig();
		System.out.println(consoleprefix + "Toggled build mode for player " + p.getName() + " (" + p.getUniqueId() + ")!");
	}
	
	/**
	 * Checks on spigotmc.org for updates (console output)
	 */
	public void checkUpdate() {
		try {
			System.out.println(consoleprefix + "Checking for updates...");
		    // openConnection does not connect yet; the request is sent when the output stream is
		    // first used.
		    HttpURLConnection con = (HttpURLConnection) new URL("http://www.spigotmc.org/api/general.php").openConnection();
            // setDoOutput(true) is required before getOutputStream, and that call is what lets the
            // form-encoded body be written as the POST payload.
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            // Connect and read timeouts are each 5000 ms, so a request that hangs can block the
            // caller for about ten seconds in the worst case.
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            con.getOutputStream().write(("key=YOUR_SPIGOT_API_KEY&resource=" + resource).getBytes("UTF-8"));
            // Only the first line of the response is taken as the version; an empty body makes
            // readLine return null, and the equalsIgnoreCase call then throws, which ends up in
            // the catch block.
            String version = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
            con.disconnect();
            // The check is a case-insensitive string comparison with the plugin.yml version, so
            // any difference counts as an update; for example, 1.2 against 1.3 is reported either
            // way round.
            if(!version.equalsIgnoreCase(this.getDescription().getVersion())) {
            	System.err.println(consoleprefix + "A new update is aviable: version " + version + ", download it here: " + resourceurl);
            } else {
            	System.out.println(consoleprefix + "You're running the newest plugin version!");
            }
		} catch (Exception ex) {
			System.out.println(consoleprefix + "Failed to check for updates on spigotmc.org");
		}
	}
	
	/**
	 * Checks on spigotmc.org for updates (Player ingame chat)
	 * @param sender The player to send the message to (Console will too, but the console output in checkUpdate will kept)
	 */
	public void playerCheckUpdate(CommandSender sender) {
		// Has the same request and comparison as checkUpdate, but every result goes to the given
		// sender, and the progress line is sent before the blocking call starts.
		sender.sendMessage(ChatColor.BLUE + "Checking for updates..." + ChatColor.RESET);
		try {
		    HttpURLConnection con = (HttpURLConnection) new URL("http://www.spigotmc.org/api/general.php").openConnection();
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            con.getOutputStream().write(("key=YOUR_SPIGOT_API_KEY&resource=" + resource).getBytes("UTF-8"));
            String version = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
            con.disconnect();
            if(!version.equalsIgnoreCase(this.getDescription().getVersion())) {
            	// Colours are written directly as section-sign codes, so no
            	// translateAlternateColorCodes call is needed here.
            	sender.sendMessage("§6A new update is aviable: version §e" + version + "§6, download it here: §n" + resourceurl + "§r");
            } else {
            	sender.sendMessage("§aYou're running the newest plugin version!§r");
            }
		} catch (Exception ex) {
			sender.sendMessage("§cFailed to check for updates on spigotmc.org§r");
		}
	}
	
	/**
	 * Checks on spigotmc.org for updates (Player ingame chat)
	 * @param p The player who joined
	 */
	public void playerJoinCheckUpdate(Player p) {
		// Has the same request as the other checks, but it speaks only when the versions differ; a
		// matching version or any failure produces no message at all.
		try {
		    HttpURLConnection con = (HttpURLConnection) new URL("http://www.spigotmc.org/api/general.php").openConnection();
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            con.getOutputStream().write(("key=YOUR_SPIGOT_API_KEY&resource=" + resource).getBytes("UTF-8"));
            String version = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
            con.disconnect();
            if(!version.equalsIgnoreCase(this.getDescription().getVersion())) {
            	// Only the configured prefix carries & codes that need translating; the rest of
            	// the text already uses section signs, which the translation leaves as they are.
            	p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("BuildMode.Language.Prefix") + "§6Version §e" + version + "§6 of BuildMode is aviable, download it here: §n" + resourceurl + "§r"));
            }
		} catch (Exception ex) {
			
		}
	}
}
