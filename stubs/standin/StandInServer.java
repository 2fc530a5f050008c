// Stand-in for a Bukkit server, with no world and no network: it loads the plug-in from plugin.yml,
// keeps the online players and the main scoreboard, fires events to listeners and reads its console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;
import org.yaml.snakeyaml.Yaml;

import ru.tehkode.permissions.PermissionGroup;
import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.events.PermissionEntityEvent;

public class StandInServer implements Server, PluginManager {
	private final PrintStream out;
	private final Map<String, Plugin> plugins = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Consumer<Event>> handlers = new ArrayList<>();
	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final Map<String, StandInTeam> teams = new HashMap<>();
	private final Map<String, StandInTeam> teamOfEntry = new HashMap<>();
	private final JavaPlugin plugin;

	private final Scoreboard scoreboard = new Scoreboard() {
		public Team getTeam(String name) {
			return teams.get(name);
		}

		public Team registerNewTeam(String name) {
			if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
			StandInTeam team = new StandInTeam(name);
			teams.put(name, team);
			return team;
		}
	};

	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println(message);
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};

	/** Loads the plug-in that plugin.yml names, with its data folder under pluginsFolder, and enables it. */
	public StandInServer(File pluginsFolder, PrintStream out) throws Exception {
		this.out = out;
		Bukkit.setServer(this);
		plugins.put("PermissionsEx", new Plugin() {
		});
		Map<String, Object> yml;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			yml = new Yaml().load(in);
		}
		for (Object command : ((Map<?, ?>) yml.get("commands")).keySet()) {
			commands.put(command.toString().toLowerCase(), new PluginCommand());
		}
		String name = (String) yml.get("name");
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new PluginDescriptionFile(String.valueOf(yml.get("version"))), new File(pluginsFolder, name), commands);
		plugins.put(name, plugin);
		plugin.onEnable();
	}

	/** The console: one line a command, until `stop` or the end of input. */
	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		StandInServer server = new StandInServer(new File("plugins"), out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			server.handle(line);
		}
		server.stop();
	}

	/** Handles one console line; one that throws prints the exception, and the console goes on. */
	public void handle(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
			case "join":
				StandInPlayer player = new StandInPlayer(words[1]);
				for (String node : Arrays.copyOfRange(words, 2, words.length)) player.nodes.add(node.toLowerCase());
				players.put(player.name, player);
				callEvent(new PlayerJoinEvent(player));
				break;
			case "as":
				dispatch(players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
				break;
			case "pex":
				pex(words);
				break;
			case "list":
				list();
				break;
			case "":
				break;
			default:
				dispatch(console, words);
			}
		} catch (RuntimeException e) {
			e.printStackTrace(out);
		}
	}

	public void stop() {
		plugin.onDisable();
	}

	private void dispatch(CommandSender sender, String[] words) {
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) sender.sendMessage("Unknown command: " + words[0]);
		else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** `pex user NAME add NODE` or `pex group GROUP add NODE NAME...`: grants the node to those online, then fires the change. */
	private void pex(String[] words) {
		if (!words[1].matches("user|group") || !words[3].equals("add")) throw new IllegalArgumentException("Not known: " + String.join(" ", words));
		boolean user = words[1].equals("user");
		List<PermissionUser> users = new ArrayList<>();
		for (String name : user ? new String[] { words[2] } : Arrays.copyOfRange(words, 5, words.length)) {
			if (players.containsKey(name)) players.get(name).nodes.add(words[4].toLowerCase());
			users.add(new PermissionUser(name));
		}
		callEvent(new PermissionEntityEvent(user ? users.get(0) : new PermissionGroup(words[2], users)));
	}

	/** What a client would show: tab-list name, display name, team, and the name above the head. */
	private void list() {
		for (StandInPlayer player : players.values()) {
			StandInTeam team = teamOfEntry.get(player.name);
			out.println(player.name + " tab=" + player.listName + " display=" + player.displayName + " team="
					+ (team == null ? "none head=" + player.name : team.name + " head=" + team.prefix + player.name + team.suffix));
		}
	}

	private void callEvent(Event event) {
		for (Consumer<Event> handler : handlers) handler.accept(event);
	}

	public Collection<? extends Player> getOnlinePlayers() {
		// The live values of the player map, which a caller can remove from, unlike Bukkit's
		// unmodifiable view.
		return players.values();
	}

	public ScoreboardManager getScoreboardManager() {
		return () -> scoreboard;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public Player getPlayer(String name) {
		// Exact name only, unlike Bukkit's getPlayer(String), which also accepts a
		// case-insensitive prefix of an online player's name.
		return players.get(name);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	/** Each @EventHandler method, whatever its visibility, gets the events of its parameter's type. */
	public void registerEvents(Listener listener, Plugin plugin) {
		// Only methods declared on the listener's own class are scanned, unlike Bukkit, which also
		// picks up public handler methods the class inherits.
		for (Method method : listener.getClass().getDeclaredMethods()) {
			if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1) continue;
			method.setAccessible(true);
			Class<?> type = method.getParameterTypes()[0];
			handlers.add(event -> {
				if (!type.isInstance(event)) return;
				try {
					method.invoke(listener, event);
				} catch (ReflectiveOperationException e) {
					// A handler that throws ends the event here, and no later handler sees it,
					// unlike Bukkit, which logs the failure and goes on to the next handler;
					// handle then prints the trace.
					throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + method, e);
				}
			});
		}
	}

	private class StandInPlayer implements Player {
		final String name;
		final Set<String> nodes = new HashSet<>();
		String listName, displayName;

		StandInPlayer(String name) {
			this.name = listName = displayName = name;
		}

		public String getName() {
			return name;
		}

		public boolean hasPermission(String node) {
			// Only nodes given at join or by pex lines count, unlike Bukkit, which also grants a
			// node whose declared default covers the player.
			return nodes.contains(node.toLowerCase());
		}

		public void sendMessage(String message) {
			out.println("[" + name + "] " + message);
		}

		public void setPlayerListName(String name) {
			listName = name;
		}

		public void setDisplayName(String name) {
			displayName = name;
		}
	}

	private class StandInTeam implements Team {
		final String name;
		String prefix = "", suffix = "";

		StandInTeam(String name) {
			this.name = name;
		}

		public void setPrefix(String prefix) {
			this.prefix = prefix;
		}

		public void setSuffix(String suffix) {
			this.suffix = suffix;
		}

		/** An entry stands on one team at a time: this moves it off its old one. */
		public void addEntry(String entry) {
			teamOfEntry.put(entry, this);
		}

		public void addPlayer(OfflinePlayer player) {
			addEntry(player.getName());
		}
	}
}
