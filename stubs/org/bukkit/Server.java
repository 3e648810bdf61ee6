// Stand-in for a Minecraft server: enables the plugin, then plays console lines as players.
package org.bukkit;

import java.io.File;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final List<String> log = new ArrayList<>();
	public final List<BukkitRunnable> tasks = new ArrayList<>();
	public final JavaPlugin plugin;
	public long now;
	private final World world = new World("world");
	private final CommandSender console = new CommandSender(this, "CONSOLE", true);
	private final Map<String, Player> players = new HashMap<>();
	private final PluginManager pluginManager;
	private final Map<?, ?> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));

	// The plugin's data folder is plugins/<name>; the names given count as enabled plugins.
	public Server(File plugins, String... enabled) throws Exception {
		String name = (String) yml.get("name");
		Set<String> names = new HashSet<>(List.of(enabled));
		names.add(name);
		pluginManager = new PluginManager(names);
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(plugins, name), name);
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), args);
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			try {
				server.run(in.nextLine());
			} catch (Exception e) {
				server.print(e.toString());
			}
		}
	}

	public void print(String line) {
		System.out.println(line);
		log.add(line);
	}

	// "tick N", "/COMMAND ARGS", "NAME move X Y Z YAW PITCH", "NAME fly|quit|op|/COMMAND ARGS".
	public void run(String line) throws Exception {
		String[] w = line.split(" ");
		if (w[0].equals("tick")) {
			for (int i = Integer.parseInt(w[1]); i > 0; i--) {
				now++;
				List.copyOf(tasks).forEach(t -> t.tick(now));
			}
			return;
		}
		if (line.startsWith("/")) {
			dispatchCommand(console, line.substring(1));
			return;
		}
		// Players appear on first mention at 0, 0, 0 with no join event, whereas Bukkit fires
		// PlayerJoinEvent when a player joins.
		Player p = players.computeIfAbsent(w[0], n -> new Player(this, n, new Location(world, 0, 0, 0)));
		if (w[1].startsWith("/")) dispatchCommand(p, line.substring(w[0].length() + 2));
		else switch (w[1]) {
			case "move" -> {
				Location from = p.location;
				p.location = new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), Float.parseFloat(w[5]), Float.parseFloat(w[6]));
				pluginManager.callEvent(new PlayerMoveEvent(p, from, p.location));
			}
			case "fly" -> pluginManager.callEvent(new PlayerToggleFlightEvent(p));
			case "quit" -> {
				pluginManager.callEvent(new PlayerQuitEvent(p));
				players.remove(w[0]);
			}
			case "op" -> p.op = true;
		}
	}

	public PluginManager getPluginManager() { return pluginManager; }

	public World getWorld(String name) { return world.getName().equals(name) ? world : null; }

	public CommandSender getConsoleSender() { return console; }

	// A command that plugin.yml declares goes to the plugin; any other is only printed.
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] w = line.split(" ");
		// The plugin's result is returned as is, with no permission check from plugin.yml and no
		// usage message on false, both of which Bukkit's command handling does.
		if (((Map<?, ?>) yml.get("commands")).containsKey(w[0])) return plugin.onCommand(sender, new Command(), w[0], Arrays.copyOfRange(w, 1, w.length));
		print(sender.getName() + " issued server command: /" + line);
		return true;
	}
}
