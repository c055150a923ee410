// Stand-in for the Bukkit API: a section of a configuration over a map of YAML values; paths are dotted.
package org.bukkit.configuration;

import java.util.*;

@SuppressWarnings("unchecked")
public class ConfigurationSection {
	protected final Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}

	/** A copy, so the caller may remove keys while it loops over them. */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<>(map.keySet());
	}

	private Object get(String path) {
		int dot = path.indexOf('.');
		if (dot < 0)
			return map.get(path);
		ConfigurationSection section = getConfigurationSection(path.substring(0, dot));
		return section == null ? null : section.get(path.substring(dot + 1));
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot > 0) {
			String key = path.substring(0, dot);
			if (!(map.get(key) instanceof Map))
				map.put(key, new LinkedHashMap<>());
			getConfigurationSection(key).set(path.substring(dot + 1), value);
		} else if (value == null)
			map.remove(path);
		else
			map.put(path, value);
	}

	public boolean isInt(String path) {
		return get(path) instanceof Integer;
	}

	public int getInt(String path) {
		return (Integer) get(path);
	}
}
