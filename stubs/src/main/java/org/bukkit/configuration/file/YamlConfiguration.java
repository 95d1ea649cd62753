// Stand-in for the Bukkit API (org.bukkit.configuration.file.YamlConfiguration), on SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** An empty configuration when the file is missing or cannot be read. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (Reader reader = Files.newBufferedReader(file.toPath())) {
			// A top-level scalar or list leaves the configuration empty without a log line; Bukkit
			// rejects it as invalid and logs that.
			if (new Yaml().load(reader) instanceof Map<?, ?> m) {
				config.map = section(m);
			}
		} catch (NoSuchFileException e) {
		} catch (Exception e) {
			Logger.getGlobal().log(Level.SEVERE, "Cannot load " + file, e);
		}
		return config;
	}

	private static Map<String, Object> section(Map<?, ?> m) {
		Map<String, Object> result = new LinkedHashMap<>();
		m.forEach((k, v) -> result.put(String.valueOf(k), v instanceof Map<?, ?> s ? section(s) : v));
		return result;
	}

	@Override
	public String saveToString() {
		DumperOptions o = new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		o.setSplitLines(false);
		String header = options().header == null ? "" : "# " + options().header.replace("\n", "\n# ") + "\n";
		return header + (map.isEmpty() ? "" : new Yaml(o).dump(map));
	}
}
