// Stand-in for the Bukkit API (org.bukkit.configuration.ConfigurationSection): callers only list a section's keys.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
	Set<String> getKeys(boolean deep);
}
