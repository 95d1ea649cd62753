// Stand-in for PlaceholderAPI (host plugin, not served): the base class of an expansion.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
	public abstract String getIdentifier();

	public abstract String getAuthor();

	public abstract String getVersion();

	public boolean persist() {
		return false;
	}

	public String onRequest(OfflinePlayer player, String params) {
		return onPlaceholderRequest(player instanceof Player p && p.isOnline() ? p : null, params);
	}

	public String onPlaceholderRequest(Player player, String params) {
		return null;
	}

	/**
	 * Succeeds without checks here; PlaceholderAPI can refuse registration and return false.
	 */
	public boolean register() {
		return PlaceholderAPI.registerExpansion(this);
	}
}
