/*
 * Runs the plugin in a separate JVM started from the StandInServer class, with a temporary folder
 * as working directory, so the plugin's config.yml lands under that folder. Each test types
 * console lines into the server's input, always followed by stop, then reads the whole output and
 * checks chat lines, event outcomes and the saved config. Update checks are steered through the
 * child's HTTP proxy settings: a closed port makes them fail, a running UpdateService answers a
 * version, and a socket that never replies makes them wait. A test that needs other settings
 * writes config.yml before the server starts, and two server runs in one test share state only
 * through that folder.
 */
package net.weltanor.mc.buildmode;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.weltanor.mc.buildmode.main.BuildMode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Starts the stand-in server with the plugin in a temporary folder, types console lines and reads
 * what it prints. Update requests go through a local proxy port, never off this machine.
 */
class BuildModeTest {

	/**
	 * Matches the default Prefix saved to config.yml, with each & code written as §, and starts
	 * every player message checked here.
	 */
	private static final String PREFIX = "§8[§6BuildMode§8] §r";
	/**
	 * Console form of the usage text; players get the same words after PREFIX and a colour code,
	 * as the help test shows.
	 */
	private static final String USAGE = "[BuildMode] Usage: /build [help|info] OR /build <enable|disable> [Player]";

	@TempDir
	Path dir;

	/**
	 * Runs a class of the stubs jar in the temporary folder, its update requests sent to a local port
	 */
	private Process start(int updatePort, String... main) throws Exception {
		// The code source of StandInServer gives the path of the stub classes, used as the child's
		// classpath.
		String stubs = new File(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		List<String> line = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + updatePort, "-cp", stubs));
		line.addAll(List.of(main));
		// Merging stderr into stdout puts stack traces into the text the tests read.
		return new ProcessBuilder(line).directory(this.dir.toFile()).redirectErrorStream(true).start();
	}

	/**
	 * Runs the server with the plugin until stop
	 */
	private String server(int updatePort, String... lines) throws Exception {
		// Made absolute because the child's working directory is the temporary folder, not this
		// project.
		Process server = this.start(updatePort, "standin.StandInServer", new File("target/classes").getAbsolutePath());
		// With no lines, String.join gives an empty string, so the input is "\nstop\n", one empty
		// line before stop.
		server.getOutputStream().write((String.join("\n", lines) + "\nstop\n").getBytes(UTF_8));
		// Closing input ends the line stream, and readAllBytes then blocks until the child closes
		// its output.
		server.getOutputStream().close();
		return new String(server.getInputStream().readAllBytes(), UTF_8);
	}

	/**
	 * Starts the update stand-in on a local port, answering the version for the plugin's resource
	 */
	private Process updateService(int port, String version) throws Exception {
		Process service = this.start(port, "standin.UpdateService", String.valueOf(port), BuildMode.resource + "=" + version);
		// Blocks until the service prints its first line, so the server is not started before
		// then.
		new BufferedReader(new InputStreamReader(service.getInputStream())).readLine();
		return service;
	}

	/**
	 * A local port that nothing listens on
	 */
	private static int closedPort() throws Exception {
		// Port 0 lets the system pick a free port, and closing the socket leaves it unbound, so
		// connections there are refused.
		try(ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * The plugin's config.yml in the temporary folder
	 */
	private Path config() {
		return this.dir.resolve("plugins/BuildMode/config.yml");
	}

	/**
	 * Writes config.yml before the server starts
	 */
	private void writeConfig(String yaml) throws Exception {
		Files.createDirectories(this.config().getParent());
		Files.writeString(this.config(), yaml);
	}

	/**
	 * How often a part stands in a text
	 */
	private static int count(String text, String part) {
		// Limit -1 keeps trailing empty parts: count("a,b,", ",") splits into "a", "b", "" and
		// gives 2; without it the trailing "" is dropped and the result is 1.
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	@Test
	void startWritesDefaultsKeepsValuesAndStops() throws Exception {
		// Only one value is preset, so the test can check that it survives and the missing
		// defaults get added.
		this.writeConfig("BuildMode:\n  Language:\n    NotOnline: Gone\n");
		String out = this.server(closedPort());
		assertTrue(out.contains("[BuildMode] Plugin by Jordan_K version 1.0 enabled!\n"), out);
		assertTrue(out.endsWith("[BuildMode] Plugin by Jordan_K version 1.0 disabled!\n"), out);
		String config = Files.readString(this.config());
		for(String line : new String[] {"NotOnline: Gone", "ResetOnRejoin: true", "UpdateNotification: true", "Prefix: '&8[&6BuildMode&8] &r'", "Other: '&cThe player is no longer allowed to build!&r'"}) {
			assertTrue(config.contains(line), config);
		}
	}

	@Test
	void toggleIsSavedAndKeptAcrossRestart() throws Exception {
		// The first run enables build mode with a bare toggle; the printed "Alice (uuid)" gives
		// the id saved as a list entry.
		String out = this.server(closedPort(), "join Alice op", "as Alice build", "place Alice");
		assertTrue(out.contains("[Alice] " + PREFIX + "§aYou are now allowed to build!§r\n"), out);
		assertTrue(out.contains("Alice place: allowed"), out);
		Matcher uuid = Pattern.compile("Alice \\((.+)\\)").matcher(out);
		assertTrue(uuid.find(), out);
		assertTrue(Files.readString(this.config()).contains("- " + uuid.group(1)));
		// The second run reads the saved list, so breaking is allowed before the toggle, which
		// then disables it and removes the id.
		out = this.server(closedPort(), "join Alice op", "break Alice", "as Alice build", "break Alice");
		assertTrue(out.contains("Alice break: allowed\n[Alice] " + PREFIX + "§cYou are no longer allowed to build!§r\n"), out);
		assertTrue(out.contains("Alice break: denied"), out);
		assertFalse(Files.readString(this.config()).contains(uuid.group(1)));
	}

	@Test
	void ownBuildModeNeedsPermissionAndAPlayer() throws Exception {
		// Dan has no permission for either of his commands; the console is no player, so a bare
		// toggle prints usage and enable or disable ask for a player name.
		String out = this.server(closedPort(), "join Dan", "as Dan build", "as Dan build enable", "place Dan", "build", "build enable", "build disable");
		assertEquals(2, count(out, "[Dan] " + PREFIX + "§cSorry, but you don't have enough permission!§r"), out);
		assertTrue(out.contains("Dan place: denied\n" + USAGE + "\n[BuildMode] Usage: /build enable <Player>\n[BuildMode] Usage: /build disable <Player>\n"), out);
	}

	@Test
	void enableTwiceThenDisableOnce() throws Exception {
		// Enabling twice then disabling once leaves Alice denied, so the second enable did not
		// keep her listed.
		String out = this.server(closedPort(), "join Alice op", "as Alice build enable", "as Alice build enable", "as Alice build disable", "entity Alice");
		assertEquals(2, count(out, "[Alice] " + PREFIX + "§aYou are now allowed to build!§r"), out);
		assertTrue(out.contains("Alice entity: denied"), out);
	}

	@Test
	void enableAndDisableOthers() throws Exception {
		// Bob joins with no permissions, so both his commands are refused; Carl never joins; the
		// console's lowercase "bob" still finds Bob because Bukkit.players ignores case.
		String out = this.server(closedPort(), "join Alice buildmode.enable.build.others", "join Bob", "as Alice build enable Bob", "armorstand Bob", "as Alice build disable Bob", "armorstand Bob",
				"as Bob build enable Alice", "as Bob build disable Carl", "as Alice build enable Carl", "build enable bob", "click Bob", "build disable Carl");
		assertTrue(out.contains("[Alice] " + PREFIX + "§aThe player is now allowed to build!§r\nBob armorstand: allowed\n"), out);
		assertTrue(out.contains("[Bob] " + PREFIX + "§cYou are no longer allowed to build!§r\n[BuildMode] Disabled build mode for player Bob"), out);
		assertTrue(out.contains("Bob armorstand: denied"), out);
		assertEquals(2, count(out, "[Bob] " + PREFIX + "§cSorry, but you don't have enough permission!§r"), out);
		assertTrue(out.contains("[Alice] " + PREFIX + "§cThis player isn't online at the moment!§r"), out);
		assertTrue(out.contains("[BuildMode] The player is now allowed to build!\n[Bob] " + PREFIX + "§aYou are now allowed to build!§r\n[BuildMode] Enabled build mode for player Bob"), out);
		assertTrue(out.contains("Bob click: allowed\n[BuildMode] This player is not online!\n"), out);
	}

	@Test
	void helpAndWrongArgumentsPrintUsage() throws Exception {
		// Four shapes reach usage for each sender: help, an unknown word, two words with an
		// unknown first, and three words.
		String out = this.server(closedPort(), "join Alice op", "build help", "build foo", "build foo bar", "build a b c", "as Alice build help", "as Alice build foo", "as Alice build foo bar", "as Alice build a b c");
		assertEquals(4, count(out, USAGE), out);
		assertEquals(4, count(out, "[Alice] " + PREFIX + "§cUsage: /build [help|info] OR /build <enable|disable> [Player]§r"), out);
	}

	@Test
	void actionsAreAllowedOnlyInBuildMode() throws Exception {
		// Bob is op too, so each action's outcome depends only on the build list.
		String[] actions = {"place", "break", "interact", "entity", "armorstand", "click"};
		String lines = "join Alice op\njoin Bob op\nas Alice build";
		for(String action : actions) {
			lines += "\n" + action + " Alice\n" + action + " Bob";
		}
		String out = this.server(closedPort(), lines);
		for(String action : actions) {
			assertTrue(out.contains("Alice " + action + ": allowed\nBob " + action + ": denied\n"), out);
		}
	}

	@Test
	void quitResetsBuildModeOnlyWithResetOnRejoin() throws Exception {
		// ResetOnRejoin defaults to true, so quitting takes Alice out before she rejoins.
		String[] lines = {"join Alice op", "as Alice build", "quit Alice", "join Alice op", "place Alice"};
		assertTrue(this.server(closedPort(), lines).contains("Alice place: denied"));
		// This overwrites the first run's config, so Alice starts outside build mode and toggles
		// again before she rejoins.
		this.writeConfig("BuildMode:\n  Build:\n    ResetOnRejoin: false\n");
		assertTrue(this.server(closedPort(), lines).contains("Alice place: allowed"));
	}

	@Test
	void newerVersionIsReportedAtStartInfoAndJoin() throws Exception {
		int port = closedPort();
		// The service answers 2.0 while the plugin is 1.0, which yields the start, info and join
		// notices.
		Process service = this.updateService(port, "2.0");
		try {
			String out = this.server(port, "join Alice", "as Alice build version");
			assertTrue(out.contains("[BuildMode] A new update is aviable: version 2.0, download it here: https://www.spigotmc.org/resources/22885/\n"), out);
			assertTrue(out.contains("[Alice] " + PREFIX + "§6Version §e2.0§6 of BuildMode is aviable"), out);
			assertTrue(out.contains("[Alice] §6A new update is aviable: version §e2.0§6"), out);
			this.writeConfig("BuildMode:\n  UpdateNotification: false\n");
			// With UpdateNotification off, the joining player gets no message at all.
			assertFalse(this.server(port, "join Alice").contains("[Alice]"));
		} finally {
			service.destroy();
		}
	}

	@Test
	void sameVersionIsTheNewest() throws Exception {
		int port = closedPort();
		Process service = this.updateService(port, "1.0");
		try {
			// The console's info line comes without the [BuildMode] tag, only coloured text.
			String out = this.server(port, "join Alice", "build v");
			assertTrue(out.contains("[BuildMode] You're running the newest plugin version!\n"), out);
			assertTrue(out.contains("\n§aYou're running the newest plugin version!§r\n"), out);
			assertFalse(out.contains("[Alice]"), out);
		} finally {
			service.destroy();
		}
	}

	@Test
	void failedUpdateCheckIsReported() throws Exception {
		// A refused connection reports failure both at start and on the console's info command.
		String out = this.server(closedPort(), "join Alice", "build info");
		assertTrue(out.contains("[BuildMode] Failed to check for updates on spigotmc.org\n"), out);
		assertTrue(out.contains("version 1.0 by Jordan_K§r\n§9More information about the plugin: https://www.spigotmc.org/resources/22885/§r\n§9Checking for updates...§r\n§cFailed"), out);
		assertFalse(out.contains("[Alice]"), out);
	}

	/**
	 * The separate thread lets the test be stopped while it blocks reading the server's output.
	 */
	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void silentUpdateServerTimesOut() throws Exception {
		// The socket is bound but never accepts or answers, so the plugin's request waits instead
		// of being refused.
		try(ServerSocket silent = new ServerSocket(0)) {
			String out = this.server(silent.getLocalPort(), "join Alice", "build info");
			assertTrue(out.contains("§9Checking for updates...§r\n§cFailed"), out);
		}
	}
}
