/*
 * An immutable record of one user's UUID, Minecraft name, linked Twitch channel and drop count, as
 * the top-drops list reads it.
 */
package com.obretix.streamingdrops.base;

/**
 * One linked user and the drops he has received, as listed by the top list.
 */
public class DropsUser {
	private String uuid;
	private String minecraftname;
	private String twitchchannel;
	/**
	 * The number of drops received, which the top list prints.
	 */
	private int dropsAmount;

	public DropsUser(String uuid, String minecraftname, String twitchchannel, int dropsAmount) {
		this.uuid = uuid;
		this.minecraftname = minecraftname;
		this.twitchchannel = twitchchannel;
		this.dropsAmount = dropsAmount;
	}

	public String getUuid() {
		return uuid;
	}

	public String getMinecraftname() {
		return minecraftname;
	}

	public String getTwitchchannel() {
		return twitchchannel;
	}

	public int getDropsAmount() {
		return dropsAmount;
	}
}
