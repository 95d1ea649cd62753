/*
 * Runs every chat command of the plugin as static methods that take the Service and the sender.
 * /sd parses its arguments against the SUBS table, so permissions, the help list, dispatch and
 * TabNavigator's completion all come from the same rows. Player commands read and write state
 * through the service's user, offline-drop, settings and reward objects. Slow work (viewer lists,
 * live checks, drop rounds, update checks) is handed to async.
 */
package com.obretix.streamingdrops.command;

import com.obretix.streamingdrops.async.AsyncLiveChecker;
import com.obretix.streamingdrops.async.AsyncServiceRunner;
import com.obretix.streamingdrops.base.DefaultValue;
import com.obretix.streamingdrops.base.DropsUser;
import com.obretix.streamingdrops.base.MenuItem;
import com.obretix.streamingdrops.base.MinecraftUser;
import com.obretix.streamingdrops.file.Messages;
import com.obretix.streamingdrops.file.OfflineDrops;
import com.obretix.streamingdrops.file.Settings;
import com.obretix.streamingdrops.file.TwitchRewards;
import com.obretix.streamingdrops.service.Service;
import com.obretix.streamingdrops.twitch.ViewerList;
import com.obretix.streamingdrops.twitch.bot.StreamerRegister;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * The plugin's commands. Each returns false (Bukkit prints the usage) only for a wrong argument
 * list; network look-ups run on a Timer thread, never on the server thread.
 */
public class CommandNavigator {

	/**
	 * The /sd sub-commands: usage (literal words, then <arguments>), permission, help text. Help,
	 * dispatch and tab completion all read this table.
	 */
	static final String[][] SUBS = {
			{ "help", DefaultValue.permissionAdminHelp, "Shows this list" },
			{ "reload", DefaultValue.permissionAdminReload, "Reloads the configuration" },
			{ "report", DefaultValue.permissionAdminReport, "Writes Report.zip for support" },
			{ "info", DefaultValue.permissionAdminInfo, "Shows the plugin's state" },
			{ "give", DefaultValue.permissionAdminGive, "Starts a drop round now" },
			{ "timer", DefaultValue.permissionTimerText, "Shows the time to the next drop" },
			{ "viewers <streamer>", DefaultValue.permissionShowViewers, "Shows the viewers that would get drops" },
			{ "live", DefaultValue.permissionSetLive, "Checks now which streamers are live" },
			{ "checkupdate", DefaultValue.permissionAdminCheckUpdate, "Checks for a new version" },
			{ "streamer list", DefaultValue.permissionAdminStreamerList, "Lists the allowed streamers" },
			{ "streamer add <channel>", DefaultValue.permissionAdminStreamerAdd, "Allows a streamer" },
			{ "streamer remove <streamer>", DefaultValue.permissionAdminStreamerRemove, "Removes a streamer" },
			{ "blacklist list", DefaultValue.permissionAdminBlacklistList, "Lists the blacklisted channels" },
			{ "blacklist add <channel>", DefaultValue.permissionAdminBlacklistAdd, "Blacklists a channel" },
			{ "blacklist remove <blacklisted>", DefaultValue.permissionAdminBlacklistRemove, "Removes a channel from the blacklist" },
			{ "twitch show <player>", DefaultValue.permissionAdminTwitchShow, "Shows a player's Twitch channel" },
			{ "twitch set <player> <channel>", DefaultValue.permissionAdminTwitchSet, "Links a player to a Twitch channel" } };

	/**
	 * Dispatches /sd: the SUBS row matched by the arguments gives both the permission to check and
	 * the switch key.
	 */
	public static boolean Command_SD(Service service, CommandSender sender, String[] args) {
		// /sd with no arguments acts as /sd help.
		String[] a = args.length == 0 ? new String[] { "help" } : args;
		// No row matches when the words or the argument count are wrong, and false then shows the
		// usage.
		String[] row = row(a);
		if (row == null) {
			return false;
		}
		Messages m = service.getMessages();
		if (!has(sender, row)) {
			return send(sender, m.getNoPermissionText());
		}
		Settings settings = service.getSettings();
		// The key is the usage with everything from the first " <" removed, so "streamer add
		// <channel>" becomes "streamer add" and "viewers <streamer>" becomes "viewers".
		switch (row[0].replaceAll(" <.*", "")) {
		case "help":
			sender.sendMessage(ChatColor.GOLD + "StreamingDrops " + service.getPlugin().getDescription().getVersion());
			// The help lists only the rows this sender may run.
			for (String[] r : SUBS) {
				if (has(sender, r)) {
					sender.sendMessage(ChatColor.GOLD + "/sd " + r[0] + ChatColor.WHITE + " - " + r[2]);
				}
			}
			return true;
		case "reload":
			return send(sender, service.pluginReload() ? m.getReloadText() : m.getActionFailedText());
		case "report":
			// The report text holds the info lines, the server version, the main settings and the
			// debug log.
			String text = String.join("\n", info(service)) + "\nServer: " + Bukkit.getVersion() + "\nEnable: "
					+ settings.getEnabled() + ", Interval: " + settings.getInterval() + ", DropChance: "
					+ settings.getDropChance() + ", RandomDrops: " + settings.getRandom() + ", Debug: "
					+ settings.getLogDrops() + "\nAllowedWorlds: " + settings.getAllowedWorlds() + "\n\nDebug log:\n"
					+ service.getLogDrops().getLog();
			try {
				// The text file is written first so that the zip below can include it; if the
				// write fails, no zip is made.
				Files.writeString(Path.of(DefaultValue.infoPath), text);
			} catch (IOException e) {
				e.printStackTrace();
				return send(sender, m.getActionFailedText());
			}
			// On success the sender sees the zip path in green.
			return send(sender, service.generateReportFile(new String[] { DefaultValue.infoPath, DefaultValue.configPath,
					DefaultValue.messagesPath, DefaultValue.userPath, DefaultValue.offlinedropsPath, DefaultValue.rewardsPath,
					DefaultValue.chatBotPath, DefaultValue.lastLogPath }, DefaultValue.zipFilePath)
							? ChatColor.GREEN + DefaultValue.zipFilePath : m.getActionFailedText());
		case "info":
			info(service).forEach(sender::sendMessage);
			return true;
		case "give":
			// Starts a round at once on its own thread, without touching the minute counter here.
			async(new AsyncServiceRunner(service));
			return true;
		case "timer":
			// Minutes left are the interval minus the current counter: with an interval of 30 and
			// a counter of 12, it shows 18.
			return send(sender, m.getCurrentTimerText().replace(DefaultValue.placeholderMinutes,
					Integer.toString(settings.getInterval() - service.getCurrentTimer())));
		case "viewers":
			// The loading text is sent before the network look-up starts.
			sender.sendMessage(m.getLoadingText());
			async(() -> {
				// Only the named streamer is queried, and the first entry with that name, ignoring
				// case, is printed; no such entry gives the no-streamers-live text.
				for (ViewerList v : service.getTwitchService().getAllViewer(list(a[1]))) {
					if (v.getStreamer().equalsIgnoreCase(a[1])) {
						sender.sendMessage(v.getStreamer() + ": " + String.join(", ", v.getViewer()));
						return;
					}
				}
				sender.sendMessage(m.getNoStreamersLiveText());
			});
			return true;
		case "live":
			async(new AsyncLiveChecker(service));
			return true;
		case "checkupdate":
			async(() -> service.sendUpdateMessage(sender, false, true));
			return true;
		case "streamer list":
		case "blacklist list":
			// a[0] is "streamer" or "blacklist" and chooses which list is printed.
			return send(sender, String.join(", ", names(service, a[0])));
		case "streamer add":
		case "blacklist add":
			List<String> names = names(service, a[0]);
			// A name already in the list, ignoring case, is refused before anything is saved.
			if (names.stream().anyMatch(a[2]::equalsIgnoreCase)) {
				return send(sender, m.getStreamerExistsText());
			}
			// New names are stored in lower case.
			names.add(a[2].toLowerCase());
			return send(sender, save(service, a[0], names) ? m.getAddStreamerText() : m.getActionFailedText());
		case "streamer remove":
		case "blacklist remove":
			names = names(service, a[0]);
			// removeIf drops every match, ignoring case, and is false when none was found.
			if (!names.removeIf(a[2]::equalsIgnoreCase)) {
				// messages.yml has no text for this case
				return send(sender, ChatColor.RED + a[2] + " is not in the list");
			}
			return send(sender, save(service, a[0], names) ? m.getRemoveStreamerText() : m.getActionFailedText());
		case "twitch show":
		case "twitch set":
			// an online player, else a linked one known by his Minecraft name
			Player p = Bukkit.getPlayer(a[2]);
			// A player who is offline is found through the mapper, whose keys are lowercased
			// Minecraft names.
			String uuid = p != null ? p.getUniqueId().toString()
					: service.getMcTwitchMapper().containsKey(a[2].toLowerCase())
							? service.getMcTwitchMapper().get(a[2].toLowerCase()).getUuid() : null;
			if (uuid == null) {
				return send(sender, m.getPlayerNotFoundText());
			}
			// The stored Minecraft name is used for an offline player.
			String name = p != null ? p.getName() : service.getUser().getMinecraftname(uuid);
			// Only "twitch set" has four arguments, since a row matches only at its exact length;
			// when the link is refused, link has already sent the reason, so the line below is
			// skipped.
			if (a.length == 4 && !link(service, sender, uuid, name, a[3])) {
				return true;
			}
			// After a set, this shows the channel just linked.
			return send(sender, name + ": " + service.getUser().getTwitchchannel(uuid));
		}
		// Reached only for a SUBS row that has no case above, which then shows the usage.
		return false;
	}

	public static boolean Command_TWITCH(Service service, CommandSender sender, String[] args) {
		// The single argument is either "check" or the channel name to link.
		if (args.length != 1) {
			return false;
		}
		Player p = player(service, sender);
		if (p == null) {
			return true;
		}
		Messages m = service.getMessages();
		String uuid = p.getUniqueId().toString();
		if (args[0].equalsIgnoreCase("check")) {
			if (may(service, p, DefaultValue.permissionTwitchcheck)) {
				p.sendMessage(m.getLoadingText());
				// The channel is read on the calling thread, before the async task starts.
				String channel = service.getUser().getTwitchchannel(uuid);
				async(() -> {
					// An unlinked player, whose channel is empty, always gets the not-found text.
					if (!channel.isEmpty()) {
						// Entries for the global broadcaster are skipped, and the first streamer
						// whose viewers include the channel, ignoring case, is reported.
						for (ViewerList v : service.getTwitchService().getAllViewer(service.getStreamerList())) {
							if (!v.getStreamer().equalsIgnoreCase(DefaultValue.globalTwitchBroadcaster)
									&& v.getViewer().stream().anyMatch(channel::equalsIgnoreCase)) {
								p.sendMessage(m.getTwitchCheckText().replace(DefaultValue.placeholderStreamer, v.getStreamer()));
								return;
							}
						}
					}
					p.sendMessage(m.getTwitchCheckNotFoundText());
				});
			}
		} else if (may(service, p, DefaultValue.permissionTwitchAsUser) && link(service, p, uuid, p.getName(), args[0])) {
			p.sendMessage(m.getPlayerSyncText());
		}
		return true;
	}

	public static boolean Command_DROPS(Service service, CommandSender sender, String[] args) {
		Messages m = service.getMessages();
		if (args.length > 0 && args[0].equalsIgnoreCase("add")) {
			// Permission is checked before the argument count, so a user without it sees
			// no-permission rather than usage.
			if (!may(service, sender, DefaultValue.permissionAdminDropsAdd)) {
				return true;
			}
			if (args.length < 2) {
				return false;
			}
			List<String> drops = service.getSettings().getDrops();
			// Everything after "add" becomes one entry: "/drops add give x diamond" stores "give x
			// diamond".
			drops.add(join(args, 1));
			return send(sender, service.getSettings().setDrops(drops) ? m.getDropsAddedText() : m.getActionFailedText());
		}
		// Other than add, only no arguments or "info" are accepted.
		if (args.length > 1 || args.length == 1 && !args[0].equalsIgnoreCase("info")) {
			return false;
		}
		Player p = player(service, sender);
		if (p == null) {
			return true;
		}
		String uuid = p.getUniqueId().toString();
		if (args.length == 1) {
			if (may(service, p, DefaultValue.permissionDropsInfo)) {
				p.sendMessage(m.getDropsAmountText().replace(DefaultValue.placeholderDropsAmount,
						Integer.toString(service.getUser().getDropsAmount(uuid))));
			}
			return true;
		}
		if (!may(service, p, DefaultValue.permissionDropsText)) {
			return true;
		}
		// A full inventory delivers nothing and leaves the queue as it is.
		if (p.getInventory().firstEmpty() == -1) {
			return send(p, m.getClearInventoryText());
		}
		// The queue is emptied first, so a queued command cannot deliver it twice.
		OfflineDrops offline = service.getOfflineDrops();
		// Commands and count are read before the queue is cleared.
		List<String> commands = offline.getCommands(uuid);
		int amount = offline.getAmount(uuid);
		offline.setCommands(uuid, new ArrayList<>());
		offline.setAmount(uuid, 0);
		offline.save();
		for (String c : commands) {
			// Each queued command runs as the console, after the player and Twitch user
			// placeholders are filled and colour codes are translated.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), ChatColor.translateAlternateColorCodes(DefaultValue.colorCode,
					c.replace(DefaultValue.placeholderPlayer, p.getName())
							.replace(DefaultValue.placeholderTwitchUser, service.getUser().getTwitchchannel(uuid))));
		}
		// Queued drops count as received once delivered.
		if (amount > 0) {
			service.getUser().setDropsAmount(uuid, service.getUser().getDropsAmount(uuid) + amount);
			// The top list is rebuilt because a drop count changed.
			service.fillTopList();
		}
		return send(p, m.getDropsText());
	}

	public static boolean Command_ONLINE(Service service, CommandSender sender, String[] args) {
		// The command takes no arguments.
		if (args.length > 0) {
			return false;
		}
		Messages m = service.getMessages();
		if (may(service, sender, DefaultValue.permissionOnline)) {
			sender.sendMessage(m.getLoadingText());
			async(() -> {
				// The live streamers are looked up on the async thread; each one is then sent as a
				// clickable channel link.
				List<String> live = service.getOnlineStreamers();
				sender.sendMessage(live.isEmpty() ? m.getNoStreamersLiveText() : m.getStreamersLiveText());
				for (String s : live) {
					String url = "https://www.twitch.tv/" + s;
					sender.spigot().sendMessage(service.generateTextComponentWithURL(s, url, url));
				}
			});
		}
		return true;
	}

	public static boolean Command_SDPRIVATE(Service service, CommandSender sender, String[] args) {
		if (may(service, sender, DefaultValue.permissionSDprivate)) {
			// Needs a player name and at least one word of text.
			if (args.length < 2) {
				return false;
			}
			Player p = Bukkit.getPlayer(args[0]);
			if (p == null) {
				return send(sender, service.getMessages().getPlayerNotFoundText());
			}
			// All words after the player name are sent as one message.
			service.sendMineDownMessage(p, join(args, 1));
		}
		return true;
	}

	public static boolean Command_SDPUBLIC(Service service, CommandSender sender, String[] args) {
		if (may(service, sender, DefaultValue.permissionSDpublic)) {
			if (args.length == 0) {
				return false;
			}
			// All arguments are joined with spaces into one broadcast.
			service.sendBroadcastMessage(join(args, 0));
		}
		return true;
	}

	public static boolean Command_TOPDROPS(Service service, CommandSender sender, String[] args) {
		int n;
		try {
			// No argument shows 10 entries; with two or more arguments the empty string fails to
			// parse, so the usage is shown.
			n = args.length == 0 ? 10 : Integer.parseInt(args.length == 1 ? args[0] : "");
		} catch (NumberFormatException e) {
			return false;
		}
		sender.sendMessage(service.getMessages().getTopDropsHeaderText().replace("%amount%", Integer.toString(n)));
		// Users are printed in the service's list order; a count of 0 or less prints only the
		// header.
		List<DropsUser> users = service.getDropUsers();
		// "/topdrops 3" with 2 users prints just 2 rows.
		for (int i = 0; i < n && i < users.size(); i++) {
			sender.sendMessage(service.getSettings().getTopDropsFormat().replace("%number%", Integer.toString(i + 1))
					.replace(DefaultValue.placeholderPlayer, users.get(i).getMinecraftname())
					.replace("%amount%", Integer.toString(users.get(i).getDropsAmount())));
		}
		return true;
	}

	/**
	 * Only for a player whose linked channel is an allowed streamer; anyone else gets NoPermission.
	 */
	public static boolean Command_SDSetup(Service service, CommandSender sender, String[] args) {
		Player p = player(service, sender);
		if (p == null || !may(service, p, DefaultValue.permissionSDSetup)) {
			return true;
		}
		Messages m = service.getMessages();
		// The streamer is the player's linked channel, as stored.
		String streamer = service.getUser().getTwitchchannel(p.getUniqueId().toString());
		if (streamer.isEmpty() || service.getSettings().getStreamers().stream().noneMatch(streamer::equalsIgnoreCase)) {
			return send(p, m.getNoPermissionText());
		}
		TwitchRewards rewards = service.getTwitchRewards();
		if (args.length == 2) {
			// Only a literal true or false, ignoring case, is accepted, so parseBoolean never
			// turns a typo into false.
			if (!args[1].equalsIgnoreCase("true") && !args[1].equalsIgnoreCase("false")) {
				return false;
			}
			boolean value = Boolean.parseBoolean(args[1]);
			// The setting name is lowercased before it is compared with the menu constants.
			String setting = args[0].toLowerCase();
			boolean saved;
			if (setting.equals(DefaultValue.menuEnableBotCommands)) {
				saved = rewards.setEnableBotCommands(streamer, value);
			} else if (setting.equals(DefaultValue.menuDropsMessages)) {
				saved = rewards.setShowDropMessage(streamer, value);
			} else if (setting.equals(DefaultValue.menuEnableTwitchChat)) {
				saved = rewards.setShowTwitchChat(streamer, value);
			} else {
				return false;
			}
			return send(p, saved ? m.getSDSetupValueSetText() : m.getActionFailedText());
		}
		// Besides the two-argument set, only no arguments opens the menu.
		if (args.length != 0) {
			return false;
		}
		p.sendMessage(m.getSDSetupHeaderText());
		// Each row carries allow and deny buttons that run sdsettings with this setting and true
		// or false.
		menuRow(service, p, m.getSDSetupEnableBotCommandsText(), DefaultValue.menuEnableBotCommands);
		menuRow(service, p, m.getSDSetupShowDropMessagesText(), DefaultValue.menuDropsMessages);
		menuRow(service, p, m.getSDSetupShowTwitchChatText(), DefaultValue.menuEnableTwitchChat);
		StreamerRegister register = service.getTwitchRegisterService().getStreamerRegister(streamer);
		// Both texts have the key placeholder replaced by the register's key; which text is shown
		// depends on whether the key is active.
		p.sendMessage((register.isActive() ? m.getSDSetupStreamerKeyText() : m.getStreamerKeyNotSetText())
				.replace(DefaultValue.twitchStreamerKey, register.getKey()));
		return send(p, m.getSDSetupFooterText());
	}

	public static boolean Command_RANDOMDROP(Service service, CommandSender sender, String[] args) {
		if (may(service, sender, DefaultValue.permissionRandomDrop)) {
			// Needs a streamer and a viewer name.
			if (args.length != 2) {
				return false;
			}
			// A linked Minecraft name (the default channel-point reward passes %player%) stands for its channel.
			MinecraftUser user = service.getMcTwitchMapper().get(args[1].toLowerCase());
			// The round is limited to this streamer and this one channel.
			async(new AsyncServiceRunner(service, list(args[0]), list(user != null ? user.getTwitchname() : args[1])));
			sender.sendMessage(service.getMessages().getDropsByStreamerText());
		}
		return true;
	}

	public static boolean Command_MULTIRANDOMDROP(Service service, CommandSender sender, String[] args) {
		if (may(service, sender, DefaultValue.permissionMultiRandomDrop)) {
			int count;
			try {
				// The count is parsed only when there are exactly two arguments; otherwise the
				// empty string fails and the usage is shown.
				count = Integer.parseInt(args.length == 2 ? args[1] : "");
			} catch (NumberFormatException e) {
				return false;
			}
			// Starts a round for this streamer that hands out count drops.
			async(new AsyncServiceRunner(service, list(args[0]), count));
			sender.sendMessage(service.getMessages().getDropsByStreamerText());
		}
		return true;
	}

	/*************** Helper ***************/

	/**
	 * The SUBS row whose words match args (literal words equal, ignoring case), or null.
	 */
	static String[] row(String[] args) {
		// For ["streamer","add","Foo"], the row "streamer list" stops at i = 1, while "streamer
		// add <channel>" reaches i = 3, the length of both, and is returned; a placeholder word
		// matches any argument.
		for (String[] r : SUBS) {
			String[] w = r[0].split(" ");
			int i = 0;
			while (i < w.length && i < args.length && (w[i].startsWith("<") || w[i].equalsIgnoreCase(args[i]))) {
				i++;
			}
			// Both lengths must match, so extra or missing arguments match no row.
			if (i == w.length && i == args.length) {
				return r;
			}
		}
		return null;
	}

	/**
	 * Help is also open to sd.admin.sd.
	 */
	static boolean has(CommandSender sender, String[] row) {
		return sender.hasPermission(row[1])
				|| row[0].equals("help") && sender.hasPermission(DefaultValue.permissionStreamingDrops);
	}

	/**
	 * Runs the work on its own Timer thread, which ends afterwards.
	 */
	public static void async(Runnable work) {
		// Each call makes a new Timer with its own thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					work.run();
				} finally {
					// Cancelling in finally ends the thread even when the work throws.
					timer.cancel();
				}
			}
		}, 0);
	}

	/**
	 * Sends the no-permission text and returns false when the permission is missing.
	 */
	private static boolean may(Service service, CommandSender sender, String permission) {
		if (sender.hasPermission(permission)) {
			return true;
		}
		sender.sendMessage(service.getMessages().getNoPermissionText());
		return false;
	}

	/**
	 * Returns true so callers can answer and return in one statement.
	 */
	private static boolean send(CommandSender sender, String message) {
		sender.sendMessage(message);
		return true;
	}

	/**
	 * A non-player sender gets the only-for-players text and null.
	 */
	private static Player player(Service service, CommandSender sender) {
		if (sender instanceof Player) {
			return (Player) sender;
		}
		sender.sendMessage(service.getMessages().getOnlyForPlayersText());
		return null;
	}

	/**
	 * A mutable one-element list.
	 */
	private static List<String> list(String s) {
		return new ArrayList<>(Arrays.asList(s));
	}

	/**
	 * Joins args from index from to the end; from equal to the length gives an empty string.
	 */
	private static String join(String[] args, int from) {
		return String.join(" ", Arrays.copyOfRange(args, from, args.length));
	}

	/**
	 * AllowedStreamers for "streamer", BlacklistForTwitchChannel for "blacklist".
	 */
	static List<String> names(Service service, String kind) {
		// Any kind other than "streamer", ignoring case, selects the blacklist.
		return kind.equalsIgnoreCase("streamer") ? service.getSettings().getStreamers()
				: service.getSettings().getTwitchBlacklist();
	}

	private static boolean save(Service service, String kind, List<String> names) {
		return kind.equalsIgnoreCase("streamer") ? service.getSettings().setStreamers(names)
				: service.getSettings().setTwitchBlacklist(names);
	}

	/**
	 * These lines are shared by /sd info and the report text.
	 */
	private static List<String> info(Service service) {
		return Arrays.asList("StreamingDrops " + service.getPlugin().getDescription().getVersion(),
				"Streamers: " + String.join(", ", service.getSettings().getStreamers()),
				"Drops: " + service.getSettings().getDrops().size() + " general, " + service.getTotalStreamerDrops()
						+ " streamer",
				"Sent drops: " + service.getTotalSendDrops(), "Live: " + String.join(", ", service.getCurrentLive()));
	}

	/**
	 * Links uuid to channel as /twitch does; the player's previous channel is released. Sends the
	 * refusal and returns false when the channel is a URL, blacklisted or linked to someone else.
	 */
	private static boolean link(Service service, CommandSender sender, String uuid, String name, String channel) {
		// A channel containing the check text, ignoring case, is refused as a wrong connection.
		if (channel.toLowerCase().contains(DefaultValue.twitchNameCheckText)) {
			sender.sendMessage(service.getMessages().getWrongTwitchConnectionText());
			return false;
		}
		if (!service.isTwitchNameValid(uuid, channel)) {
			sender.sendMessage(service.getMessages().getInvalidTwitchChannelText());
			return false;
		}
		// The old mapping is removed under the previous channel before that channel is overwritten
		// below.
		service.getOfflineSupport().remove(service.getUser().getTwitchchannel(uuid), uuid);
		service.getUser().setMinecraftname(uuid, name);
		service.getUser().setTwitchchannel(uuid, channel);
		// The offline-support key is the lowercased channel.
		service.setOfflineSupport(channel.toLowerCase(), uuid);
		// The top list is rebuilt so it shows the new name and channel.
		service.fillTopList();
		return true;
	}

	private static void menuRow(Service service, Player p, String text, String setting) {
		Messages m = service.getMessages();
		// Text is laid out with the global text length, followed by the allow and deny buttons,
		// whose hover shows the command with its slash.
		service.sendTextComponentMenuItem(p, text, DefaultValue.globalTextLength,
				new MenuItem(m.getSDSetupAllowText(), "sdsettings " + setting + " true", "/sdsettings " + setting + " true"),
				new MenuItem(m.getSDSetupDenyText(), "sdsettings " + setting + " false", "/sdsettings " + setting + " false"));
	}
}
