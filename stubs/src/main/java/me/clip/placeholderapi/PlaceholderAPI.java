// Stand-in for PlaceholderAPI (host plugin, not served): the expansion registry and the filling of %identifier_params%.
package me.clip.placeholderapi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

public final class PlaceholderAPI {
	private static final Map<String, PlaceholderExpansion> EXPANSIONS = new ConcurrentHashMap<>();
	private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]*)%");

	/** Registers the expansion under its identifier, replacing an earlier one. */
	public static boolean registerExpansion(PlaceholderExpansion expansion) {
		EXPANSIONS.put(expansion.getIdentifier().toLowerCase(), expansion);
		return true;
	}

	/** Placeholders of unknown identifiers, and those their expansion answers null to, stay as they are. */
	public static String setPlaceholders(OfflinePlayer player, String text) {
		return PLACEHOLDER.matcher(text).replaceAll(m -> {
			PlaceholderExpansion e = EXPANSIONS.get(m.group(1).toLowerCase());
			String value = e == null ? null : e.onRequest(player, m.group(2));
			return Matcher.quoteReplacement(value == null ? m.group() : value);
		});
	}
}
