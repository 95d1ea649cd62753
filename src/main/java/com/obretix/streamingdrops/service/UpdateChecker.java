/*
 * Runs one update check per construction on a new thread. It asks UpdateManager for the newest
 * version of the given resource and compares it with the plugin's own version. When they differ it
 * logs a warning with colour codes translated; otherwise it logs a plain info line. Nothing waits
 * for the thread or keeps a reference to it.
 */
package com.obretix.streamingdrops.service;

import com.obretix.streamingdrops.base.DefaultValue;
import com.obretix.streamingdrops.updater.Update;
import com.obretix.streamingdrops.updater.UpdateManager;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Checks for a new version off the server thread and tells the console the result.
 */
public class UpdateChecker {

	public UpdateChecker(JavaPlugin plugin, int resourceId) {
		// Started straight from the constructor, so creating the object is the whole call, and the
		// network request never blocks the caller.
		new Thread(() -> {
			Update update = new UpdateManager(plugin.getDescription().getVersion(), Integer.toString(resourceId)).getUpdate();
			if (update.isHasUpdate()) {
				plugin.getLogger().warning(ChatColor.translateAlternateColorCodes(DefaultValue.colorCode,
						String.format(DefaultValue.textUpdateMessage, update.getNewVersion(), update.getOldVersion())));
			} else {
				plugin.getLogger().info(String.format(DefaultValue.textNoUpdateMessage, update.getOldVersion()));
			}
		}).start();
	}
}
