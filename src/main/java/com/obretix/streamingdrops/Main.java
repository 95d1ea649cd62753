/*
 * Registers this Bukkit plugin's commands, events and usage charts around one shared Service,
 * which is created in onEnable and read by every command handler, tab completer and chart
 * callback. Most commands are handed to CommandNavigator. The "sendtwitch" command is handled
 * here: it queues an AsyncTwitchChatMessage on the plugin's own Timer. That Timer is created when
 * the plugin is enabled and cancelled when it is disabled.
 */
package com.obretix.streamingdrops;

import com.obretix.streamingdrops.async.AsyncTwitchChatMessage;
import com.obretix.streamingdrops.base.DefaultValue;
import com.obretix.streamingdrops.base.Metrics;
import com.obretix.streamingdrops.command.CommandNavigator;
import com.obretix.streamingdrops.command.TabNavigator;
import com.obretix.streamingdrops.event.StreamingDropsEvents;
import com.obretix.streamingdrops.service.Service;

import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.logging.Level;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements TabExecutor {
	private Service service;
	private Timer twitchTimer;

	@Override
	public void onEnable() {
		// The timer is built before anything else so that "sendtwitch" always has a thread to
		// schedule on once commands can arrive.
		twitchTimer = new Timer();
		// Service is created before the event listener, the command handlers and the metrics
		// charts, because they all read it.
		service = new Service(this);

		// register Event
		getServer().getPluginManager().registerEvents(new StreamingDropsEvents(service), this);

		useMetrics();
		
		getLogger().log(Level.INFO, String.format("Version %1s is enabled!", this.getDescription().getVersion()));
	}

	@Override
	public void onDisable() {
		// Cancelling drops any Twitch messages still queued and ends the timer thread so it does
		// not outlive the plugin.
		twitchTimer.cancel();
		getLogger().log(Level.INFO, String.format("Version %1s is disabled!", this.getDescription().getVersion()));
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Names are lowercased so the switch matches regardless of case, and any unmatched name
		// falls through to the final false.
		switch(command.getName().toLowerCase()) {
		case "sd":
			return CommandNavigator.Command_SD(service, sender, args);
			
		case "twitch":
			return CommandNavigator.Command_TWITCH(service, sender, args);
			

		case "drops":
			return CommandNavigator.Command_DROPS(service, sender, args);
			
		case "online":
			return CommandNavigator.Command_ONLINE(service, sender, args);

		case "sdprivate":
			return CommandNavigator.Command_SDPRIVATE(service, sender, args);

		case "sdpublic":
			return CommandNavigator.Command_SDPUBLIC(service, sender, args);

		case "topdrops":
			return CommandNavigator.Command_TOPDROPS(service, sender, args);

		case "sendtwitch":
			// With no arguments this returns false, so Bukkit shows the command's usage; with
			// arguments it returns true whether or not the sender had permission, because the
			// denial message is already sent.
			if (args.length != 0) {
				// Send a Twitch message
				if (sender.hasPermission(DefaultValue.permissionSendTwitch)) {
					// The message is sent on the plugin's Twitch timer thread with no delay, which
					// keeps the server thread free.
					twitchTimer.schedule(new AsyncTwitchChatMessage(service, args), 0);
				} else {
					sender.sendMessage(service.getMessages().getNoPermissionText());
				}
				return true;
			}
			return false;

		case "sdsettings":
			return CommandNavigator.Command_SDSetup(service, sender, args);

		case "randomdrop":
			return CommandNavigator.Command_RANDOMDROP(service, sender, args);

		case "multirandomdrop":
			return CommandNavigator.Command_MULTIRANDOMDROP(service, sender, args);

		}
		
		// Returning false makes Bukkit show the usage text for the command.
		return false;
	}
	
	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {		
		switch(command.getName().toLowerCase()) {
		case "sd":
			return TabNavigator.Command_SD(service, sender, args);
			
		case "drops":
			return TabNavigator.Command_SD_DROPS(sender, args);
			
		}
		
		// Commands other than "sd" and "drops" use JavaPlugin's default tab completion.
		return super.onTabComplete(sender, command, alias, args);
	}

	
	private void useMetrics() {
		// Any failure while setting up metrics is only printed, so the plugin still finishes
		// enabling.
		try {
			Metrics metrics = new Metrics(this, 6648);

			// Each callback runs later, when Metrics collects data, so it reports the Service
			// values of that moment rather than those at startup.
			metrics.addCustomChart(new Metrics.SingleLineChart("streamers", new Callable<Integer>() {
				@Override
				public Integer call() throws Exception {
					return service.getSettings().getStreamers().size();
				}
			}));

			metrics.addCustomChart(new Metrics.SingleLineChart("drops", new Callable<Integer>() {
				@Override
				public Integer call() throws Exception {
					// This counts general drops plus the total of streamer-specific drops; for
					// example, 3 configured drops and 5 streamer drops report 8.
					return service.getSettings().getDrops().size() + service.getTotalStreamerDrops();
				}
			}));

			metrics.addCustomChart(new Metrics.SingleLineChart("dropssend", new Callable<Integer>() {
				@Override
				public Integer call() throws Exception {
					return service.getTotalSendDrops();
				}
			}));

			metrics.addCustomChart(new Metrics.SimplePie("useminecraftdrops", new Callable<String>() {
				@Override
				public String call() throws Exception {
					return (service.getSettings().getDropsOnlyForMinecaftPlayer() ? "Yes" : "No");
				}
			}));
			
			metrics.addCustomChart(new Metrics.SingleLineChart("current_streamer_live", new Callable<Integer>() {
				@Override
				public Integer call() throws Exception {
					return service.getOnlineStreamers().size();
				}
			}));

			metrics.addCustomChart(new Metrics.SimplePie("discord_announcement", new Callable<String>() {
				@Override
				public String call() throws Exception {
					// This reports "Yes" only when Discord sending is on and the webhook URL is
					// neither empty nor still the default value.
					return (service.getSettings().getSendDiscordMessage() && !service.getSettings().getWebhookUrl().isEmpty() && !service.getSettings().getWebhookUrl().equals(DefaultValue.settingsWebhookUrlValue) ? "Yes" : "No");
				}
			}));

			metrics.addCustomChart(new Metrics.SingleLineChart("show_drop_message_for_twitch", new Callable<Integer>() {
				@Override
				public Integer call() throws Exception {
					// Allowed streamers whose drop messages are shown in their Twitch chat
					return (int) service.getSettings().getStreamers().stream().filter(s -> service.getTwitchRewards().getShowDropMessage(s.toLowerCase())).count();
				}
			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
