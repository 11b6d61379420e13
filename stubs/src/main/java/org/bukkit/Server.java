// Stand-in for the Bukkit API, not the real server: a console server that loads the plugin that
// plugin.yml names and plays console lines "name: text", where text is that player's chat or, from
// a slash on, that player's command. The names given as arguments are ops.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class Server implements BukkitScheduler {

	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<String> ops;
	private final PrintStream out;
	private final JavaPlugin plugin;
	private final Thread main = Thread.currentThread();
	private final List<Runnable> tasks = new ArrayList<>();

	/** Loads the plugin, with its data folder in the given plugins folder, and enables it. */
	public Server(File plugins, PrintStream out, String... ops) throws Exception {
		this.out = out;
		this.ops = Arrays.asList(ops);
		// Each new server replaces the last here, which Bukkit.setServer refuses.
		Bukkit.server = this;
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put(name.toString(), new PluginCommand());
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.init(this, new File(plugins, (String) description.get("name")), commands);
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), System.out, args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			server.play(line);
		}
		server.plugin.onDisable();
	}

	/** Plays one console line; a name not online joins first. */
	public void play(String line) {
		int colon = line.indexOf(": ");
		if (colon < 1) {
			out.println("Type name: message, or name: /command");
			return;
		}
		String name = line.substring(0, colon);
		String text = line.substring(colon + 2);
		Player player = players.get(name);
		if (player == null) {
			player = new Player(this, name, ops.contains(name), out);
			players.put(name, player);
			out.println(name + " joined the game");
		}
		try {
			if (text.startsWith("/")) {
				String[] words = text.substring(1).split(" ");
				// Looked up case-sensitively, unlike Bukkit, which lowercases the label first.
				PluginCommand command = commands.get(words[0]);
				if (command == null) {
					out.println("Unknown command.");
				} else {
					command.execute(player, words[0], Arrays.copyOfRange(words, 1, words.length));
				}
			} else {
				AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
				// Chat runs off the main thread, as on a real server.
				FutureTask<Object> chat = new FutureTask<>(() -> {
					pluginManager.callEvent(event);
					return null;
				});
				new Thread(chat).start();
				chat.get();
				if (!event.isCancelled()) {
					out.println("<" + name + "> " + event.getMessage());
				}
			}
			for (Runnable task : tasks) {
				task.run();
			}
			tasks.clear();
		} catch (Exception e) {
			e.printStackTrace(out);
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitTask runTask(Plugin plugin, Runnable task) {
		tasks.add(task);
		return new BukkitTask() {
		};
	}

	public boolean isPrimaryThread() {
		return Thread.currentThread() == main;
	}

	public Collection<Player> getOnlinePlayers() {
		// A live view: Player.kickPlayer removes through it. Bukkit's view is unmodifiable.
		return players.values();
	}

	/** The online player whose name starts with the given text, ignoring case; the shortest wins. */
	public Player getPlayer(String name) {
		Player found = null;
		for (Player player : players.values()) {
			if (player.getName().toLowerCase().startsWith(name.toLowerCase())
					&& (found == null || player.getName().length() < found.getName().length())) {
				found = player;
			}
		}
		return found;
	}
}
