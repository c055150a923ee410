/*
 * Sets each online player's walk speed from the block under their feet, using per-material
 * modifiers held in pw. onEnable loads the modifiers from the config's "pathways" section, checks
 * them, and puts them into pw. It then starts two repeating tasks: one applies speeds and the
 * other writes pw back to the config file. The /pw command adds, changes, removes and shows
 * entries in pw, so a change takes effect at the next speed pass and reaches the file at the next
 * periodic save or at onDisable.
 */
package com.brivezo.pathways;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin {

	/**
	 * Maps each pathway block to its speed modifier. The speed task and sendInfo read it, onEnable
	 * and the command handlers write it, and the save task and onDisable copy it into the config.
	 */
	public Map<Material, Integer> pw = new HashMap<Material, Integer>();

	public void onEnable() {
		// With replace false, the bundled config.yml is written only when no file exists, so edits
		// made to the file on the server are kept.
		saveResource("config.yml", false);
		boolean save = false;
		getConfig().options().copyHeader(true);
		getConfig().options().header(
				"####    _____      _   _                             ####\n"
						+ "####   |  __ \\    | | | |                            ####\n"
						+ "####   | |__) |_ _| |_| |____      ____ _ _   _ ___  ####\n"
						+ "####   |  ___/ _` | __| '_ \\ \\ /\\ / / _` | | | / __| ####\n"
						+ "####   | |  | (_| | |_| | | \\ V  V / (_| | |_| \\__ \\ ####\n"
						+ "####   |_|   \\__,_|\\__|_| |_|\\_/\\_/ \\__,_|\\__, |___/ ####\n"
						+ "####                                       __/ |     ####\n"
						+ "####                                      |___/      ####\n"
						+ "#########################################################\n"
						+ "#########################################################\n"
						+ "#########################################################\n"
						+ "## Made for: https://bukkit.org/threads/request-1-10-2-speed-up-on-configurable-blocks.424395/\n"
						+ "##\n"
						+ "## This is a list of all pathways with their modifiers\n"
						+ "## Upon an error the modifiers will be removed.\n");
		// Each invalid entry is deleted from the config and flagged for saving, so a bad key is
		// reported once and is then gone from the file.
		for (String s : getConfig().getConfigurationSection("pathways").getKeys(false)) {
			Material m = Material.matchMaterial(s);
			if (m == null) {
				getConfig().set("pathways." + s, null);
				getLogger().log(Level.SEVERE,
						"Material " + s + " not found! It will be removed from the configuration file!");
				save = true;
				continue;
			}
			// Items, air and non-solid blocks are removed in the same way as unknown names.
			if (!m.isBlock() || m == Material.AIR || !m.isSolid()) {
				getConfig().set("pathways." + s, null);
				getLogger().log(Level.SEVERE,
						"Material " + s + " is not a block! It will be removed from the configuration file!");
				save = true;
				continue;
			}
			// Only whole numbers from -20 to 20 are loaded; a value such as "fast" or 21 is removed.
			if (getConfig().isInt("pathways." + s) && Math.abs(getConfig().getInt("pathways." + s)) <= 20) {
				pw.put(m, getConfig().getInt("pathways." + s));
			} else {
				getConfig().set("pathways." + s, null);
				getLogger().log(Level.SEVERE, "Pathway modifier for " + s
						+ " is not an integer from -20 to 20! It will be removed from the configuration file!");
				save = true;
			}
		}

		// The file is saved only when an entry was removed, so a config with no bad entries is not
		// rewritten here.
		if (save)
			saveConfig();
		// Runs first after 20 ticks and then every 5 ticks, so a player's speed follows a new
		// floor block within a quarter second.
		new BukkitRunnable() {

			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				// Players without pathways.use are skipped, so their walk speed is left as it is
				// rather than reset.
				for (Player p : Bukkit.getOnlinePlayers()) {
					if (!p.hasPermission("pathways.use")) {
						continue;
					}
					// Look at the block the player is standing on
					Location l = p.getLocation().clone();
					l.setY(l.getY() - 1);
					// For example, a modifier of 8 gives 0.25 × 8 × 0.2 = 0.4, twice the default,
					// while 20 gives 1.0 and -20 gives -1.0. Standing on any block not in pw
					// resets the player to 0.2.
					if (pw.containsKey(l.getBlock().getType())) {
						// Each unit is a quarter of the default walk speed (0.2)
						p.setWalkSpeed(0.25f * pw.get(l.getBlock().getType()) * 0.2f);
					} else {
						p.setWalkSpeed(0.2f);
					}
				}
			}
		}.runTaskTimer(this, 20l, 5l);
		// Writes pw into the config and saves it every 1200 ticks, starting 1200 ticks after
		// enable, so command changes reach the file without waiting for onDisable.
		new BukkitRunnable() {

			@Override
			public void run() {
				for (Map.Entry<Material, Integer> e : pw.entrySet()) {
					getConfig().set("pathways." + e.getKey().name(), e.getValue());
				}
				saveConfig();
			}
		}.runTaskTimer(this, 1200l, 1200l);
	}

	/**
	 * Removed entries were already set to null in the config by the remove command, so writing
	 * only the keys in pw keeps them gone.
	 */
	public void onDisable() {
		for (Map.Entry<Material, Integer> e : pw.entrySet()) {
			getConfig().set("pathways." + e.getKey().name(), e.getValue());
		}
		saveConfig();
	}

	/**
	 * The first argument selects add, remove or set, and any other word is looked up as a material
	 * to show. Admin permission is checked before the argument count, so a sender without
	 * pathways.admin gets the permission error even for malformed input. Every path returns true,
	 * so Bukkit never prints a usage message for this command.
	 */
	public boolean onCommand(CommandSender s, Command c, String l, String[] args) {
		if (args.length == 0) {
			sendHelp(s);
		} else {
			if (args[0].equalsIgnoreCase("add")) {
				if (!s.hasPermission("pathways.admin")) {
					s.sendMessage(ChatColor.RED + "Insufficient permission!");
					return true;
				}
				if (args.length == 3) {
					Material m = Material.matchMaterial(args[1]);
					if (m == null) {
						s.sendMessage(ChatColor.RED + "That's not a valid material!");
					} else {
						if (!m.isBlock() || m == Material.AIR || !m.isSolid()) {
							s.sendMessage(ChatColor.RED + "That's not a solid block!");
						} else {
							// isDigits rejects signs, decimals and empty text, so negative values
							// never reach toInt.
							if (NumberUtils.isDigits(args[2])) {
								int i = NumberUtils.toInt(args[2]);
								// The accepted range is 2 to 20. "1" is rejected, while "2" gives
								// a walk speed of 0.25 × 2 × 0.2 = 0.1. Add also overwrites an
								// existing entry.
								if (i > 20 || i <= 1) {
									sendHelp(s, ChatColor.RED + "Out of reach!");
								} else {
									pw.put(m, i);
									s.sendMessage(ChatColor.GREEN + "Success!");
									sendInfo(s, m);
								}
							} else {
								s.sendMessage(ChatColor.RED + "That's not a number!");
							}
						}
					}
				} else {
					sendHelp(s, ChatColor.RED + "Incorrect usage!");
				}
			} else if (args[0].equalsIgnoreCase("remove")) {
				if (!s.hasPermission("pathways.admin")) {
					s.sendMessage(ChatColor.RED + "Insufficient permission!");
					return true;
				}
				if (args.length == 2) {
					Material m = Material.matchMaterial(args[1]);
					if (m == null) {
						s.sendMessage(ChatColor.RED + "That's not a valid material!");
					} else {
						if (!m.isBlock() || m == Material.AIR || !m.isSolid()) {
							s.sendMessage(ChatColor.RED + "That's not a solid block!");
						} else {
							// The config key is cleared at once because the save task and
							// onDisable write only keys still in pw; without this, the removed
							// block would load again on the next start.
							if (pw.remove(m) != null) {
								getConfig().set("pathways." + m.name(), null);
								s.sendMessage(ChatColor.GREEN + "Success!");
							} else {
								s.sendMessage(ChatColor.RED + "That block was not ever registered!");
							}
						}
					}
				} else {
					sendHelp(s, ChatColor.RED + "Incorrect usage!");
				}
			} else if (args[0].equalsIgnoreCase("set")) {
				if (!s.hasPermission("pathways.admin")) {
					s.sendMessage(ChatColor.RED + "Insufficient permission!");
					return true;
				}
				if (args.length == 3) {
					Material m = Material.matchMaterial(args[1]);
					if (m == null) {
						s.sendMessage(ChatColor.RED + "That's not a valid material!");
					} else {
						if (!m.isBlock() || m == Material.AIR || !m.isSolid()) {
							s.sendMessage(ChatColor.RED + "That's not a solid block!");
						} else {
							if (NumberUtils.isDigits(args[2])) {
								// Unlike add, set refuses blocks not yet in pw, and this check
								// runs before the number is parsed or range-checked.
								if (!pw.containsKey(m)) {
									s.sendMessage(ChatColor.RED + "That block was not ever registered!");
								} else {
									int i = NumberUtils.toInt(args[2]);
									if (i > 20 || i <= 1) {
										sendHelp(s, ChatColor.RED + "Out of reach!");
									} else {
										pw.put(m, i);
										s.sendMessage(ChatColor.GREEN + "Success!");
										sendInfo(s, m);
									}
								}
							} else {
								s.sendMessage(ChatColor.RED + "That's not a number!");
							}
						}
					}
				} else {
					sendHelp(s, ChatColor.RED + "Incorrect usage!");
				}
			} else {
				// Any other first argument, such as "/pw stone", is treated as a block name and
				// shown with sendInfo; here the material does not have to be a solid block.
				if (!s.hasPermission("pathways.use")) {
					s.sendMessage(ChatColor.RED + "Insufficient permission!");
					return true;
				}
				if (args.length == 1) {
					Material m = Material.matchMaterial(args[0]);
					if (m == null) {
						s.sendMessage(ChatColor.RED + "That's not a valid material!");
					} else {
						sendInfo(s, m);
					}
				} else {
					sendHelp(s);
				}
			}
		}
		return true;
	}

	private void sendInfo(CommandSender s, Material m) {
		s.sendMessage(ChatColor.GOLD + "-------- " + m.name() + " --------");
		String mod;
		// Unregistered blocks are reported as 4 units because the speed task gives them 0.2, which
		// matches 0.25 × 4 × 0.2.
		if (pw.containsKey(m)) {
			mod = pw.get(m) + " Units";
		} else {
			mod = "4 Units";
		}
		s.sendMessage(
				new String[] { ChatColor.GOLD + "ID: " + m.getId(), ChatColor.GOLD + "Speed modifier: " + mod });
		s.sendMessage(ChatColor.GOLD + "-------- " + m.name() + " --------");
	}

	/**
	 * err holds optional lines sent before the help text; with no err, only the help is shown. The
	 * admin commands are listed only to senders with pathways.admin.
	 */
	private void sendHelp(CommandSender s, String... err) {
		if (err.length > 0)
			s.sendMessage(err);
		s.sendMessage(new String[] { ChatColor.AQUA + "[PathWays] " + ChatColor.GREEN + "To use just walk on blocks!",
				ChatColor.AQUA + "[PathWays] " + ChatColor.GREEN + "To see the boost you would get do /pw <block>" });
		if (s.hasPermission("pathways.admin")) {
			s.sendMessage(
					new String[] { ChatColor.AQUA + "[PathWays] " + ChatColor.GREEN
							+ "/pw add <material> <speed> - Adds a boost to a block; Max: 20; Normal: 4",
							ChatColor.AQUA + "[PathWays] " + ChatColor.GREEN
									+ "/pw remove <material> - Removes a boost from a block",
							ChatColor.AQUA + "[PathWays] " + ChatColor.GREEN
									+ "/pw set <material> <speed> - Sets blocks boost; Max: 20; Normal: 4" });
		}
	}
}
