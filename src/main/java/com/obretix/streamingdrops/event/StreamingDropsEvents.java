/*
 * Tracks who is online and reacts to joins, quits and kicks through three Bukkit handlers that
 * share one Service. onJoin first records the player in Service's online map, keyed by UUID
 * string. It then sends the live streamer list and an update notice when the settings and the
 * player's permissions allow. onQuit removes the same key, and onKick acts only on banned players,
 * appending their linked Twitch channel to the saved blacklist.
 */
package com.obretix.streamingdrops.event;

import com.obretix.streamingdrops.base.DefaultValue;
import com.obretix.streamingdrops.command.CommandNavigator;
import com.obretix.streamingdrops.service.Service;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Keeps Service's online list current (drops read it), and handles the join notices and
 * BannedPlayerToBlacklist.
 */
public class StreamingDropsEvents implements Listener {
	private Service service;

	public StreamingDropsEvents(Service service) {
		this.service = service;
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player p = event.getPlayer();
		// A rejoin overwrites the same UUID key, so a renamed player shows up under his current
		// name.
		service.getOnlineList().put(p.getUniqueId().toString(), p.getName());
		if (service.getSettings().getSendStreamerListOnJoin() && p.hasPermission(DefaultValue.permissionOnline)) {
			CommandNavigator.Command_ONLINE(service, p, new String[0]);
		}
		if (p.hasPermission(DefaultValue.permissionStreamingDrops) || p.hasPermission(DefaultValue.permissionAdminCheckUpdate)) {
			CommandNavigator.async(() -> service.sendUpdateMessage(p, false, false));
		}
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		// Removes by the same UUID string that onJoin used as the key; for a player who was never
		// added, the map is left as it was.
		service.getOnlineList().remove(event.getPlayer().getUniqueId().toString());
	}

	@EventHandler
	public void onKick(PlayerKickEvent event) {
		Player p = event.getPlayer();
		// A kick can have many causes; isBanned limits this to players who are already banned when
		// the kick fires.
		if (service.getSettings().getBannedPlayerToBlacklist() && p.isBanned()) {
			String channel = service.getUser().getTwitchchannel(p.getUniqueId().toString());
			List<String> blacklist = service.getSettings().getTwitchBlacklist();
			// An empty channel means the player has no link. The case-insensitive check keeps
			// "Foo" out when "foo" is already listed, and setTwitchBlacklist writes the list back
			// and saves the file.
			if (!channel.isEmpty() && blacklist.stream().noneMatch(channel::equalsIgnoreCase)) {
				blacklist.add(channel);
				service.getSettings().setTwitchBlacklist(blacklist);
			}
		}
	}
}
