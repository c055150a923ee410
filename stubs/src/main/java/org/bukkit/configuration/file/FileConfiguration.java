// Stand-in for the Bukkit API: a configuration read from and written to a YAML file, under a header of comments.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
	private String header;

	public FileConfiguration(File file) throws IOException {
		super(new LinkedHashMap<>());
		if (file.exists())
			map.putAll(new Yaml().<Map<String, Object>>load(new String(Files.readAllBytes(file.toPath()), "UTF-8")));
	}

	public FileConfiguration options() {
		return this;
	}

	/** This configuration keeps no defaults, so there is no other header to copy. */
	public FileConfiguration copyHeader(boolean copy) {
		return this;
	}

	public FileConfiguration header(String header) {
		this.header = header;
		return this;
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		StringBuilder text = new StringBuilder();
		for (String line : header == null ? new String[0] : header.split("\n"))
			text.append("# ").append(line).append('\n');
		Files.write(file.toPath(), text.append(new Yaml(options).dump(map)).toString().getBytes("UTF-8"));
	}
}
