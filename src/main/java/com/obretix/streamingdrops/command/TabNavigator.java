/*
 * Suggests /sd and /drops arguments by matching the typed words against CommandNavigator.SUBS,
 * offering only rows the sender may run, and filtering the result by the word being typed.
 */
package com.obretix.streamingdrops.command;

import com.obretix.streamingdrops.base.DefaultValue;
import com.obretix.streamingdrops.service.Service;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Completes only what the sender may run, filtered by what is typed so far.
 */
public class TabNavigator {

	public static List<String> Command_SD(Service service, CommandSender sender, String[] args) {
		List<String> out = new ArrayList<>();
		// last is the index of the word being typed.
		int last = args.length - 1;
		for (String[] r : CommandNavigator.SUBS) {
			String[] w = r[0].split(" ");
			int i = 0;
			// Every word before the last must match the row, with placeholders matching anything.
			while (i < last && i < w.length && (w[i].startsWith("<") || w[i].equalsIgnoreCase(args[i]))) {
				i++;
			}
			// A row counts only when all earlier words matched and it has a word at the last
			// position: for ["streamer", ""], the three streamer rows offer list, add and remove.
			if (i != last || last >= w.length || !CommandNavigator.has(sender, r)) {
				continue;
			}
			// Placeholders with a known source list their values; "<channel>" matches no case and,
			// being a placeholder, adds nothing.
			switch (w[last]) {
			case "<streamer>":
				out.addAll(service.getSettings().getStreamers());
				break;
			case "<blacklisted>":
				out.addAll(service.getSettings().getTwitchBlacklist());
				break;
			case "<player>":
				for (Player p : Bukkit.getOnlinePlayers()) {
					out.add(p.getName());
				}
				break;
			default:
				if (!w[last].startsWith("<")) {
					out.add(w[last]);
				}
			}
		}
		// The suggestions are filtered by the word being typed.
		return filter(out, args[last]);
	}

	public static List<String> Command_SD_DROPS(CommandSender sender, String[] args) {
		List<String> out = new ArrayList<>();
		// Only the first argument is completed, with just the subcommands the sender may use.
		if (args.length == 1) {
			if (sender.hasPermission(DefaultValue.permissionDropsInfo)) {
				out.add("info");
			}
			if (sender.hasPermission(DefaultValue.permissionAdminDropsAdd)) {
				out.add("add");
			}
		}
		return filter(out, args[args.length - 1]);
	}

	private static List<String> filter(List<String> list, String typed) {
		List<String> out = new ArrayList<>();
		for (String s : list) {
			// Matching is a case-insensitive prefix test, and duplicates are dropped, so
			// "streamer" from three rows is offered once.
			if (s.toLowerCase().startsWith(typed.toLowerCase()) && !out.contains(s)) {
				out.add(s);
			}
		}
		return out;
	}
}
