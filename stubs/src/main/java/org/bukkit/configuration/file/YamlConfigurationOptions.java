// Stand-in for the Bukkit API (org.bukkit.configuration.file.YamlConfigurationOptions): bStats sets a header and copyDefaults.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
	String header;

	YamlConfigurationOptions() {
	}

	public YamlConfigurationOptions header(String value) {
		header = value;
		return this;
	}

	public YamlConfigurationOptions copyDefaults(boolean value) {
		return this;
	}
}
