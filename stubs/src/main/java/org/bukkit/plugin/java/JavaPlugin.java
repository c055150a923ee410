// Stand-in for the Bukkit API: the base of a plug-in; the stand-in server gives it its data folder.
package org.bukkit.plugin.java;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private File dataFolder;
	private FileConfiguration config;

	public void init(File dataFolder) {
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Logger getLogger() {
		return Logger.getLogger(dataFolder.getName());
	}

	public void saveResource(String name, boolean replace) {
		File file = new File(dataFolder, name);
		try {
			if (replace || !file.exists()) {
				dataFolder.mkdirs();
				Files.copy(getClass().getClassLoader().getResourceAsStream(name), file.toPath(), REPLACE_EXISTING);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig() {
		try {
			// Only the file in the data folder is read; Bukkit also sets the jar's bundled
			// config.yml as defaults.
			if (config == null)
				config = new FileConfiguration(new File(dataFolder, "config.yml"));
			return config;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
