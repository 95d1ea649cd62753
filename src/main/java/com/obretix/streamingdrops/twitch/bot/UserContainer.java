/*
 * Stamps the moment of creation and builds a lookup key by joining streamer and user with a
 * semicolon; for example, streamer "abc" and user "xyz" give "abc;xyz".
 */
package com.obretix.streamingdrops.twitch.bot;

/**
 * Remembers when a Twitch user used a chat command in a streamer's chat, for the command cooldown.
 */
public class UserContainer {
	private String key;
	/**
	 * Set when the object is created, in milliseconds since the epoch.
	 */
	private long time = System.currentTimeMillis();

	public UserContainer(String cmd, String streamer, String user) {
		this.key = streamer + ";" + user;
	}

	public long getTime() {
		return time;
	}

	public String getKey() {
		return key;
	}
}
