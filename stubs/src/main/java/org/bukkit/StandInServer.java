// Stand-in for a Bukkit server: loads a folder's plug-in jars, keeps one world with one player, runs the
// scheduled tasks tick by tick and reads commands from standard input (see README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.*;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
	static StandInServer current;
	public final Map<List<Double>, Material> world = new HashMap<>();
	public final Player player = new Player();
	public final CommandSender console = new CommandSender() {
		@Override
		public boolean hasPermission(String node) {
			return true;
		}
	};
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private long now;

	public StandInServer() {
		current = this;
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		for (File jar : new File(args[0]).listFiles())
			if (jar.getName().endsWith(".jar"))
				server.enable(new URLClassLoader(new URL[] { jar.toURI().toURL() }, StandInServer.class.getClassLoader()), jar.getParentFile());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split(" +");
			try {
				if (words[0].equals("stand"))
					server.world.put(Arrays.asList(0.0, 63.0, 0.0), Material.valueOf(words[1].toUpperCase()));
				else if (words[0].equals("perm") && Boolean.parseBoolean(words[2]))
					server.player.permissions.add(words[1]);
				else if (words[0].equals("perm"))
					server.player.permissions.remove(words[1]);
				else if (words[0].equals("wait")) {
					server.tick(Integer.parseInt(words[1]));
					System.out.println("Walk speed: " + server.player.getWalkSpeed());
				} else
					server.dispatch(line.startsWith("/") ? server.player : server.console, line.replaceFirst("^/", ""));
			} catch (Exception e) {
				System.out.println("Error: " + e);
			}
			for (CommandSender sender : Arrays.asList(server.player, server.console))
				while (!sender.received.isEmpty())
					System.out.println((sender == server.console ? "[Console] " : "[Player] ")
							+ sender.received.remove(0).replaceAll("\u00A7.", ""));
		}
		for (JavaPlugin plugin : new HashSet<>(server.commands.values()))
			plugin.onDisable();
	}

	@SuppressWarnings("unchecked")
	public JavaPlugin enable(ClassLoader loader, File folder) throws Exception {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.init(new File(folder, (String) description.get("name")));
		for (String command : ((Map<String, Object>) description.get("commands")).keySet())
			commands.put(command, plugin);
		((Map<String, Map<?, ?>>) description.get("permissions")).forEach((node, permission) -> {
			// Only a default of true grants a node here; Bukkit also grants op defaults to
			// operators and not op defaults to everyone else.
			if (Boolean.TRUE.equals(permission.get("default")))
				player.permissions.add(node);
		});
		plugin.onEnable();
		return plugin;
	}

	public static void schedule(Runnable task, long delay, long period) {
		current.tasks.put(task, new long[] { current.now + delay, period });
	}

	public void tick(int ticks) {
		for (; ticks > 0; ticks--) {
			now++;
			for (Map.Entry<Runnable, long[]> task : tasks.entrySet())
				if (task.getValue()[0] == now) {
					task.getValue()[0] += task.getValue()[1];
					task.getKey().run();
				}
		}
	}

	/**
	 * What onCommand returns is ignored here; Bukkit sends the command's usage when it returns
	 * false.
	 */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		JavaPlugin plugin = commands.get(words[0].toLowerCase());
		if (plugin == null)
			sender.sendMessage("Unknown command: " + words[0]);
		else
			plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
	}
}
