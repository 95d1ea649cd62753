// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerKickEvent).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerKickEvent extends PlayerEvent {
	public PlayerKickEvent(Player who) {
		super(who);
	}
}
