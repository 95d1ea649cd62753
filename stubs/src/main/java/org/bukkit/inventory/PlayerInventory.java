// Stand-in for the Bukkit API (org.bukkit.inventory.PlayerInventory): only the free-slot look-up is used.
package org.bukkit.inventory;

public interface PlayerInventory {
	/** The first empty slot, or -1 when the inventory is full. */
	int firstEmpty();
}
