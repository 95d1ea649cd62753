// Stand-in for the Bukkit API (org.bukkit.ChatColor): the colours and helpers the plugin uses.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	/**
	 * Only four of the colours Bukkit's ChatColor defines, and none of its formatting codes.
	 */
	GOLD('6'), GREEN('a'), RED('c'), WHITE('f');

	public static final char COLOR_CHAR = '\u00A7';
	private static final Pattern STRIP = Pattern.compile("(?i)\u00A7[0-9A-FK-ORX]");
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "" + COLOR_CHAR + code;
	}

	public static String stripColor(String input) {
		return input == null ? null : STRIP.matcher(input).replaceAll("");
	}

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] b = textToTranslate.toCharArray();
		for (int i = 0; i < b.length - 1; i++) {
			if (b[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx".indexOf(b[i + 1]) > -1) {
				b[i] = COLOR_CHAR;
				b[i + 1] = Character.toLowerCase(b[i + 1]);
			}
		}
		return new String(b);
	}
}
