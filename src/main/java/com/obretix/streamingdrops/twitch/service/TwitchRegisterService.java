/*
 * Loads the bot file once at construction and keeps its content in memory: it reads the file,
 * decrypts it with Service's text encryptor and parses the JSON into a StreamerRegisterList.
 * Lookups work on that list, and save encrypts and rewrites the whole file. getStreamerRegister
 * creates and saves an entry for an unknown streamer, so asking for a key is enough to register
 * one.
 */
package com.obretix.streamingdrops.twitch.service;

import com.google.gson.Gson;
import com.obretix.streamingdrops.base.DefaultValue;
import com.obretix.streamingdrops.service.Service;
import com.obretix.streamingdrops.twitch.bot.StreamerRegister;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

/**
 * Keeps the bot account and the streamer keys in the encrypted bot file. A missing file is fetched
 * from DefaultValue.myDoNotTouchFile first.
 */
public class TwitchRegisterService {
	private Service service;
	private File file;
	private StreamerRegisterList streamerRegisterList = new StreamerRegisterList();

	public TwitchRegisterService(Service service, String path) {
		this.service = service;
		this.file = new File(path);
		try {
			if (!file.exists()) {
				// Parent folders are created first because Files.copy fails when the target
				// directory does not exist.
				file.getParentFile().mkdirs();
				try (InputStream in = new URL(DefaultValue.myDoNotTouchFile).openStream()) {
					Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
			// Trimmed so that a trailing newline from an editor or the download is not handed to
			// decrypt.
			String content = Files.readString(file.toPath(), StandardCharsets.UTF_8).trim();
			streamerRegisterList = new Gson().fromJson(service.getTextEncryptor().decrypt(content), StreamerRegisterList.class);
		} catch (Exception e) {
			// Any failure, from download through decryption to JSON parsing, is only logged. The
			// list then stays the empty one the field started with.
			service.getPlugin().getLogger().warning("Twitch bot file could not be loaded: " + e);
		}
	}

	/**
	 * A streamer without an entry gets a new key, which is saved at once, so he keeps it until he
	 * activates it.
	 */
	public StreamerRegister getStreamerRegister(String streamer) {
		for (StreamerRegister register : streamerRegisterList.getStreamers()) {
			if (register.getStreamer().equalsIgnoreCase(streamer)) {
				return register;
			}
		}
		// A new key is "?" followed by the first 8 characters of a random UUID, and the name is
		// stored lower-cased.
		StreamerRegister register = new StreamerRegister(streamer.toLowerCase(), "?" + UUID.randomUUID().toString().substring(0, 8));
		streamerRegisterList.add(register);
		save();
		return register;
	}

	public StreamerRegisterList getStreamerRegisterList() {
		return streamerRegisterList;
	}

	public boolean save() {
		try {
			// The whole list is turned into JSON, encrypted and then written over the file. A
			// failure is logged and reported as false instead of thrown.
			Files.writeString(file.toPath(), service.getTextEncryptor().encrypt(new Gson().toJson(streamerRegisterList)), StandardCharsets.UTF_8);
			return true;
		} catch (Exception e) {
			service.getPlugin().getLogger().warning("Twitch bot file could not be saved: " + e);
			return false;
		}
	}
}
