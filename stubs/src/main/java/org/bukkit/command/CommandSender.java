// Stand-in for the Bukkit API (org.bukkit.command.CommandSender), with Spigot's component messages.
package org.bukkit.command;

import net.md_5.bungee.api.chat.BaseComponent;

public interface CommandSender {
	String getName();

	void sendMessage(String message);

	boolean hasPermission(String name);

	boolean isOp();

	Spigot spigot();

	interface Spigot {
		void sendMessage(BaseComponent... components);
	}
}
