/*
 * Collects debug lines in one growing, newline-separated buffer and echoes each line to the server
 * log. Both methods lock the instance, so lines added from several threads never interleave.
 */
package com.obretix.streamingdrops.file;

import org.bukkit.Bukkit;

/**
 * The Debug log: its lines go to the console at once and into the /sd report.
 */
public class LogDrops {
	private StringBuilder log;

	public LogDrops(String text) {
		log = new StringBuilder(text);
	}

	public synchronized void add(String line) {
		if (log.length() > 0) {
			log.append('\n');
		}
		log.append(line);
		Bukkit.getLogger().info("[StreamingDrops Debug] " + line);
	}

	public synchronized String getLog() {
		return log.toString();
	}
}
