/*
 * An immutable link between a Minecraft name, a Twitch name and a UUID, as the name-to-channel
 * mapper stores it.
 */
package com.obretix.streamingdrops.base;

/**
 * A Minecraft account and the Twitch channel linked to it.
 */
public class MinecraftUser {
	private String minecraftname;
	private String twitchname;
	private String uuid;

	public MinecraftUser(String minecraftname, String twitchname, String uuid) {
		this.minecraftname = minecraftname;
		this.twitchname = twitchname;
		this.uuid = uuid;
	}

	public String getMinecraftname() {
		return minecraftname;
	}

	public String getTwitchname() {
		return twitchname;
	}

	public String getUuid() {
		return uuid;
	}
}
