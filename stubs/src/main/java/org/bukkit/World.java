// Stand-in for the Bukkit API (org.bukkit.World): only its name is read.
package org.bukkit;

public interface World {
	String getName();
}
