/*
 * Runs a configured command text on the server console. The text is split on the command splitter,
 * and the streamer and, when given, the player placeholders are filled into each piece. Colour
 * codes are then translated and each piece is dispatched in turn.
 */
package com.obretix.streamingdrops.async;

import com.obretix.streamingdrops.base.DefaultValue;
import com.obretix.streamingdrops.service.Service;

import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class RunBukkitCommand implements Runnable {
	private Service service;
	private String command;
	private String streamer;
	private String playername;
	
	public RunBukkitCommand(Service service, String command, String streamer) {
		this.service = service;
		this.command = command;
		this.streamer = streamer;
	}
	
	public RunBukkitCommand(Service service, String command, String streamer, String playername) {
		this.service = service;
		this.command = command;
		this.streamer = streamer;
		this.playername = playername;
	}
	
	@Override
	public void run() {
		// Pattern.quote makes the splitter match literally even if it contains regex characters.
		String[] commands = command.split(Pattern.quote(DefaultValue.placeholderCommandSplitter));
		for (String singleCommand : commands) {
			// Every "|" character is removed before the streamer name is substituted.
			String prepared = singleCommand.replace("|", "").replace(DefaultValue.placeholderStreamer, streamer);
			// the three-argument constructor leaves no player name to substitute
			if (playername != null) {
				prepared = prepared.replace(DefaultValue.placeholderPlayer, playername);
			}
			// Trimming removes the spaces left around the splitter, and each piece runs as the
			// console, so it has console permissions.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), ChatColor.translateAlternateColorCodes(DefaultValue.colorCode, prepared.trim()));
		}
	}
}
