// Stand-in for the Bukkit API (org.bukkit.configuration.file.FileConfiguration): values in nested maps (sections), dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration {
	protected Map<String, Object> map = new LinkedHashMap<>();
	private final YamlConfigurationOptions options = new YamlConfigurationOptions();

	public Object get(String path) {
		Object o = map;
		for (String key : path.split("\\.")) {
			if (!(o instanceof Map<?, ?> section)) {
				return null;
			}
			o = section.get(key);
		}
		return o;
	}

	public String getString(String path) {
		return getString(path, null);
	}

	public String getString(String path, String def) {
		Object o = get(path);
		return o == null ? def : o.toString();
	}

	public int getInt(String path) {
		return getInt(path, 0);
	}

	public int getInt(String path, int def) {
		return get(path) instanceof Number n ? n.intValue() : def;
	}

	public boolean getBoolean(String path) {
		return getBoolean(path, false);
	}

	public boolean getBoolean(String path, boolean def) {
		return get(path) instanceof Boolean b ? b : def;
	}

	public List<?> getList(String path) {
		return getList(path, null);
	}

	public List<?> getList(String path, List<?> def) {
		return get(path) instanceof List<?> list ? list : def;
	}

	/** A new mutable list on each call; empty when the path holds no list. */
	public List<String> getStringList(String path) {
		List<String> result = new ArrayList<>();
		if (get(path) instanceof List<?> list) {
			for (Object o : list) {
				if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
					result.add(String.valueOf(o));
				}
			}
		}
		return result;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	/**
	 * Same as contains here, since nothing is kept apart as defaults; Bukkit's isSet ignores
	 * values that come only from defaults.
	 */
	public boolean isSet(String path) {
		return get(path) != null;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		// The returned section ignores deep and lists only the direct keys; Bukkit's getKeys(true)
		// also lists nested paths.
		return get(path) instanceof Map<?, ?> section ? deep -> {
			Set<String> keys = new LinkedHashSet<>();
			section.keySet().forEach(k -> keys.add(String.valueOf(k)));
			return keys;
		} : null;
	}

	/** Creates the sections on the way; null removes the value. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = map;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				if (value == null) {
					return;
				}
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	/** Sets the value when the path is not set (what copyDefaults(true) then saves). */
	public void addDefault(String path, Object value) {
		if (!isSet(path)) {
			set(path, value);
		}
	}

	public YamlConfigurationOptions options() {
		return options;
	}

	public abstract String saveToString();

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(file.toPath(), saveToString());
	}

	public void save(String file) throws IOException {
		save(new File(file));
	}
}
