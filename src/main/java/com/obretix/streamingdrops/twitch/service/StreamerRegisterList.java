/*
 * Gson fills this object from the decrypted bot file and writes it back. The account fields are
 * only read here, and streamers holds one entry per streamer name, compared without regard to
 * case.
 */
package com.obretix.streamingdrops.twitch.service;

import com.obretix.streamingdrops.twitch.bot.StreamerRegister;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of the bot file: the bot account and each streamer's key.
 */
public class StreamerRegisterList {
	private String botName;
	private String oAuth;
	private String secretKey;
	private String clientID;
	/**
	 * Starts empty, so a file without a streamers array still gives a usable list.
	 */
	private List<StreamerRegister> streamers = new ArrayList<>();

	/**
	 * Replaces the streamer's earlier entry, so each streamer has one.
	 */
	public void add(StreamerRegister register) {
		// Example: adding "FooTV" after "footv" removes "footv" first and then appends, so the
		// newest entry ends up last.
		streamers.removeIf(s -> s.getStreamer().equalsIgnoreCase(register.getStreamer()));
		streamers.add(register);
	}

	/**
	 * Returns the live list; changes made through it are what save writes.
	 */
	public List<StreamerRegister> getStreamers() {
		return streamers;
	}

	public String getBotName() {
		return botName;
	}

	public String getoAuth() {
		return oAuth;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public String getClientID() {
		return clientID;
	}
}
