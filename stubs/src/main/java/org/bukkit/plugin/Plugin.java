// Stand-in for the Bukkit API (org.bukkit.plugin.Plugin): what bStats and the plugin read of a plugin.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
	PluginDescriptionFile getDescription();

	Logger getLogger();

	boolean isEnabled();
}
