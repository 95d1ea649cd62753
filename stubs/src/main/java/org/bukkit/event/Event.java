// Stand-in for the Bukkit API (org.bukkit.event.Event): the base of what listeners receive.
package org.bukkit.event;

public abstract class Event {
}
