/*
 * Base class for a yml file backed by a Bukkit FileConfiguration; subclasses supply defaults
 * through fillDefaultConfig and read values through the list and text helpers. The file is loaded
 * in the constructor and is written back only when save is called.
 */
package com.obretix.streamingdrops.base;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One yml file of the plugin. A missing file is written, with its folders, holding the defaults
 * that fillDefaultConfig() sets.
 */
public abstract class Yaml {
	protected FileConfiguration yml;
	private File file;

	public Yaml(String path) {
		file = new File(path);
		// Loading a missing file yields an empty configuration instead of an error.
		yml = YamlConfiguration.loadConfiguration(file);
		// Defaults are written only for a missing file; keys that are absent from an existing file
		// stay absent.
		if (!file.exists()) {
			// Called from the constructor, so a subclass's own fields are not yet initialised
			// while it runs.
			fillDefaultConfig();
			save();
		}
	}

	public abstract void fillDefaultConfig();

	public boolean save() {
		try {
			// Missing folders are created on each save, not only on the first one.
			file.getParentFile().mkdirs();
			yml.save(file);
			return true;
		} catch (IOException e) {
			Bukkit.getLogger().warning("Could not save " + file + ": " + e);
			return false;
		}
	}

	public FileConfiguration getYml() {
		return yml;
	}

	/**
	 * Sets key, value, key, value, ... in order; String[] values are stored as lists.
	 */
	protected void defaults(Object... pairs) {
		// pairs must have an even length with String keys; an odd length throws when the last
		// value is read.
		for (int i = 0; i < pairs.length; i += 2) {
			Object value = pairs[i + 1];
			yml.set((String) pairs[i], value instanceof String[] ? Arrays.asList((String[]) value) : value);
		}
	}

	/**
	 * A fresh mutable copy of the list at key, or of def when the key is missing.
	 */
	protected List<String> list(String key, String... def) {
		// For a missing key, list("a", "x", "y") returns a new list [x, y] that the caller may
		// change.
		return new ArrayList<>(yml.contains(key) ? yml.getStringList(key) : Arrays.asList(def));
	}

	/**
	 * The text at key, or def, with its & colour codes translated for chat.
	 */
	protected String text(String key, String def) {
		// A stored "&aHi", for example, becomes green "Hi" when the colour code is "&".
		return ChatColor.translateAlternateColorCodes(DefaultValue.colorCode, yml.getString(key, def));
	}
}
