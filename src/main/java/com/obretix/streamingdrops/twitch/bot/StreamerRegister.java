/*
 * Holds a streamer name, the key he must type and whether it has been typed. active starts false
 * and only setActive changes it, while the name and key are fixed at construction.
 */
package com.obretix.streamingdrops.twitch.bot;

/**
 * A streamer's key; typed by the streamer in his own chat, it activates the bot's messages there.
 */
public class StreamerRegister {
	private String streamer;
	private String key;
	private boolean active;

	public StreamerRegister(String streamer, String key) {
		this.streamer = streamer;
		this.key = key;
	}

	public String getStreamer() {
		return streamer;
	}

	public String getKey() {
		return key;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
