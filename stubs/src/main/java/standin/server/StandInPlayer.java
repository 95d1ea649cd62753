// Stand-in for the Minecraft server's player (host side of org.bukkit.entity.Player): name, offline-mode UUID, world, op/ban flags, 36 slots of item names.
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

class StandInPlayer implements Player {
	final StandInServer server;
	final String name;
	final UUID id;
	final String[] items = new String[36];
	final int[] counts = new int[36];
	String world = "world";
	boolean online, op, banned;

	StandInPlayer(StandInServer server, String name) {
		this(server, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
	}

	StandInPlayer(StandInServer server, String name, UUID id) {
		this.server = server;
		this.name = name;
		this.id = id;
	}

	/** Fills stacks of the item up to 64, then free slots; what does not fit is lost. */
	void give(String item, int count) {
		for (int i = 0; i < 72 && count > 0; i++) {
			int s = i % 36;
			if (i < 36 ? item.equals(items[s]) : items[s] == null) {
				items[s] = item;
				int n = Math.min(count, 64 - counts[s]);
				counts[s] += n;
				count -= n;
			}
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return id;
	}

	@Override
	public boolean isOnline() {
		return online;
	}

	@Override
	public boolean isBanned() {
		return banned;
	}

	@Override
	public boolean isOp() {
		return op;
	}

	@Override
	public boolean hasPermission(String permission) {
		// Ops get every permission here, even one whose plugin.yml default is false, and others
		// only default-true ones; Bukkit also honours the false and not op defaults.
		return op || server.everyone.contains(permission.toLowerCase());
	}

	@Override
	public void sendMessage(String message) {
		if (online) {
			StandInServer.print("[to " + name + "] " + ChatColor.stripColor(message));
		}
	}

	@Override
	public Spigot spigot() {
		return c -> sendMessage(StandInServer.text(c));
	}

	@Override
	public World getWorld() {
		return () -> world;
	}

	@Override
	public PlayerInventory getInventory() {
		return () -> Arrays.asList(items).indexOf(null);
	}
}
