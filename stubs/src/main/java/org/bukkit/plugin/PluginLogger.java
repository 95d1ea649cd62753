// Stand-in for the Bukkit API (org.bukkit.plugin.PluginLogger): prefixes "[Name] " (and "WARN " for warnings), then hands the line to the server's logger.
package org.bukkit.plugin;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;

public class PluginLogger extends Logger {
	private final String prefix;

	public PluginLogger(Plugin context) {
		super(null, null);
		prefix = "[" + context.getDescription().getName() + "] ";
		setParent(Bukkit.getServer().getLogger());
		setLevel(Level.ALL);
	}

	@Override
	public void log(LogRecord logRecord) {
		logRecord.setMessage(prefix + (logRecord.getLevel().intValue() >= Level.WARNING.intValue() ? "WARN " : "") + logRecord.getMessage());
		super.log(logRecord);
	}
}
