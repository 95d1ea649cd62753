// Stand-in for the Bukkit API (org.bukkit.Server): the members the plugin and bStats call.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	String getName();

	String getVersion();

	String getBukkitVersion();

	boolean getOnlineMode();

	Collection<? extends Player> getOnlinePlayers();

	Player getPlayer(String name);

	OfflinePlayer getOfflinePlayer(UUID id);

	Logger getLogger();

	int broadcastMessage(String message);

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	ConsoleCommandSender getConsoleSender();

	boolean dispatchCommand(CommandSender sender, String commandLine);

	Spigot spigot();

	/**
	 * An interface here; in Spigot, Server.Spigot is a class.
	 */
	interface Spigot {
		void broadcast(BaseComponent... components);
	}
}
