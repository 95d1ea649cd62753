/*
 * Reads and writes per-streamer bot switches and the commands tied to channel-point rewards. Keys
 * come from formatting the streamer, and for rewards also the reward name, into DefaultValue
 * templates. Getters fall back to the defaults, and each setter writes one switch and saves the
 * whole file at once through set.
 */
package com.obretix.streamingdrops.file;

import com.obretix.streamingdrops.base.Yaml;

import static com.obretix.streamingdrops.base.DefaultValue.*;

import java.util.List;

/**
 * Per streamer bot settings and channel-point rewards (ChatBot/rewards.yml).
 */
public class TwitchRewards extends Yaml {
	public TwitchRewards(String path) {
		super(path);
	}

	@Override
	public void fillDefaultConfig() {
		// Seeds a single example streamer with one example reward, so a fresh file shows where the
		// switches and reward commands go.
		String s = "examplestreamer";
		defaults(String.format(botTwitchEnableSDCommands, s), botTwitchEnableSDCommandsValue,
				String.format(botShowTwitchMessage, s), botShowTwitchMessageValue,
				String.format(botShowTwitchChat, s), botShowTwitchChatValue,
				String.format(botTwitchRewards, s, "minecraft_drop"), botTwitchRewardsValue);
	}

	public List<String> getTwitchRewardCommands(String streamer, String reward) {
		// The reward template takes two values in order: first the streamer, then the reward name.
		return list(String.format(botTwitchRewards, streamer, reward), botTwitchRewardsValue);
	}

	public boolean getEnableBotCommands(String streamer) {
		return yml.getBoolean(String.format(botTwitchEnableSDCommands, streamer), botTwitchEnableSDCommandsValue);
	}

	public boolean getShowDropMessage(String streamer) {
		return yml.getBoolean(String.format(botShowTwitchMessage, streamer), botShowTwitchMessageValue);
	}

	public boolean getShowTwitchChat(String streamer) {
		return yml.getBoolean(String.format(botShowTwitchChat, streamer), botShowTwitchChatValue);
	}

	public boolean setEnableBotCommands(String streamer, boolean value) {
		return set(botTwitchEnableSDCommands, streamer, value);
	}

	public boolean setShowDropMessage(String streamer, boolean value) {
		return set(botShowTwitchMessage, streamer, value);
	}

	public boolean setShowTwitchChat(String streamer, boolean value) {
		return set(botShowTwitchChat, streamer, value);
	}

	/**
	 * Formats the template with the streamer, writes the boolean and saves immediately, returning
	 * save's result.
	 */
	private boolean set(String key, String streamer, boolean value) {
		yml.set(String.format(key, streamer), value);
		return save();
	}
}
