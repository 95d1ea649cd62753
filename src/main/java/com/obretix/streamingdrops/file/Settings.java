/*
 * Reads and writes the main plugin settings. Most getters read yml on every call with a
 * DefaultValue fallback, so they reflect whatever yml holds at that moment. The list setters write
 * one key and save the whole file through set. Drop chance alone can be overridden in memory, and
 * per-streamer keys are built by formatting the channel name into a template.
 */
package com.obretix.streamingdrops.file;

import com.obretix.streamingdrops.base.Yaml;

import static com.obretix.streamingdrops.base.DefaultValue.*;

import java.util.List;

public class Settings extends Yaml {
	/**
	 * Set by setDropChance, in memory only; null means the file's value.
	 */
	private Integer dropChance;

	public Settings(String path) {
		super(path);
	}

	@Override
	public void fillDefaultConfig() {
		// Used only to fill the templates for one example streamer section, so a fresh file shows
		// the per-streamer layout.
		String s = "obretix";
		// The global tag is seeded with streamingDropsTag, the same fallback
		// getCustomGlobalStreamerTag uses.
		defaults(settingsEnabled, settingsEnabledValue,
				settingsDrops, settingsDropsValue,
				settingsAllowdStreamers, settingsAllowdStreamersValue,
				settingsInterval, settingsIntervalValue,
				settingsDropChance, settingsDropChanceValue,
				settingsRandom, settingsRandomValue,
				settingsMultiStreams, settingsMultiStreamsValue,
				settingsDropsPerStreamer, settingsDropsPerStreamerValue,
				settingsDropForAllViewer, settingsDropForAllViewerValue,
				settingsOnlyOnlinePlayer, settingsOnlyOnlinePlayerValue,
				settingsOnlyFollower, settingsOnlyFollowerValue,
				settingsAllowedWorlds, settingsAllowedWorldsValue,
				settingsAlwaysComnmands, settingsAlwaysComnmandsValue,
				settingsTwitchBlacklist, settingsTwitchBlacklistValue,
				settingsLogDrops, settingsLogDropsValue,
				settingsSendCurrentOnline, settingsSendCurrentOnlineValue,
				settingsPlayerBanned, settingsPlayerBannedValue,
				String.format(settingsDropsStreamer, s), settingsDropsObretixValue,
				String.format(settingsIncludeGeneralStreamerDrops, s), settingsIncludeGeneralStreamerDropsValue,
				String.format(settingsUseGlobalStreamerTag, s), settingsUseGlobalStreamerTagValue,
				settingsGlobalStreamerTag, streamingDropsTag,
				settingsPlaceholderTopAmountPrefix, settingsPlaceholderTopAmountPrefixValue,
				settingsPlaceholderLivetag, settingsPlaceholderLivetagValue,
				settingsPlaceholderOfflinetag, settingsPlaceholderOfflinetagValue,
				settingsOnlineFormat, settingsOnlineFormatValue,
				settingsTopDropsFormat, settingsTopDropsFormatValue,
				settingsDiscordSendMessage, settingsDiscordSendMessageValue,
				settingsWebhookUrl, settingsWebhookUrlValue,
				settingsUseSimpleConnection, settingsUseSimpleConnectionValue);
	}

	public boolean getEnabled() {
		return yml.getBoolean(settingsEnabled, settingsEnabledValue);
	}

	public List<String> getDrops() {
		return list(settingsDrops, settingsDropsValue);
	}

	public boolean setDrops(List<String> drops) {
		return set(settingsDrops, drops);
	}

	public List<String> getStreamers() {
		return list(settingsAllowdStreamers, settingsAllowdStreamersValue);
	}

	public boolean setStreamers(List<String> streamers) {
		return set(settingsAllowdStreamers, streamers);
	}

	public int getInterval() {
		return yml.getInt(settingsInterval, settingsIntervalValue);
	}

	public int getDropChance() {
		// Example: after setDropChance(50) this returns 50 even if the file says 20. With no call
		// yet it returns the file's 20, or the default when the key is missing.
		return dropChance != null ? dropChance : yml.getInt(settingsDropChance, settingsDropChanceValue);
	}

	public void setDropChance(int chance) {
		// Nothing is written to yml and nothing is saved, so the value lasts only as long as this
		// object.
		dropChance = chance;
	}

	public int getRandom() {
		return yml.getInt(settingsRandom, settingsRandomValue);
	}

	public boolean getMultiStreams() {
		return yml.getBoolean(settingsMultiStreams, settingsMultiStreamsValue);
	}

	public boolean getDropsPerStreamer() {
		return yml.getBoolean(settingsDropsPerStreamer, settingsDropsPerStreamerValue);
	}

	/**
	 * Reads the DropForAllViewer key pair as stored.
	 */
	public boolean getDropsOnlyForMinecaftPlayer() {
		return yml.getBoolean(settingsDropForAllViewer, settingsDropForAllViewerValue);
	}

	public boolean getOnlyOnlinePlayers() {
		return yml.getBoolean(settingsOnlyOnlinePlayer, settingsOnlyOnlinePlayerValue);
	}

	public boolean getDropsForFollower() {
		return yml.getBoolean(settingsOnlyFollower, settingsOnlyFollowerValue);
	}

	public List<String> getAllowedWorlds() {
		return list(settingsAllowedWorlds, settingsAllowedWorldsValue);
	}

	public List<String> getAlwaysCommands() {
		return list(settingsAlwaysComnmands, settingsAlwaysComnmandsValue);
	}

	public List<String> getTwitchBlacklist() {
		return list(settingsTwitchBlacklist, settingsTwitchBlacklistValue);
	}

	public boolean setTwitchBlacklist(List<String> blacklist) {
		return set(settingsTwitchBlacklist, blacklist);
	}

	public boolean getLogDrops() {
		return yml.getBoolean(settingsLogDrops, settingsLogDropsValue);
	}

	public boolean getSendStreamerListOnJoin() {
		return yml.getBoolean(settingsSendCurrentOnline, settingsSendCurrentOnlineValue);
	}

	public boolean getBannedPlayerToBlacklist() {
		return yml.getBoolean(settingsPlayerBanned, settingsPlayerBannedValue);
	}

	public List<String> getStreamerDrops(String s) {
		// No fallback is given: a streamer with no section of its own gets whatever list returns
		// for a missing key, not the example section's drops.
		return list(String.format(settingsDropsStreamer, s));
	}

	public boolean getStreamerIncludeGeneralDrops(String s) {
		// Example: for a streamer with no section this gives
		// settingsIncludeGeneralStreamerDropsValue. getStreamerGlobalTag below works the same way
		// with its own default.
		return yml.getBoolean(String.format(settingsIncludeGeneralStreamerDrops, s), settingsIncludeGeneralStreamerDropsValue);
	}

	public boolean getStreamerGlobalTag(String s) {
		return yml.getBoolean(String.format(settingsUseGlobalStreamerTag, s), settingsUseGlobalStreamerTagValue);
	}

	/**
	 * Matched against stream titles, so it is raw (no colour codes translated).
	 */
	public String getCustomGlobalStreamerTag() {
		return yml.getString(settingsGlobalStreamerTag, streamingDropsTag);
	}

	public String getTopPlayerDropPrefix() {
		// The placeholder and format texts go through text, unlike the webhook and
		// simple-connection values, which are read raw.
		return text(settingsPlaceholderTopAmountPrefix, settingsPlaceholderTopAmountPrefixValue);
	}

	public String getLiveTag() {
		return text(settingsPlaceholderLivetag, settingsPlaceholderLivetagValue);
	}

	public String getOfflineTag() {
		return text(settingsPlaceholderOfflinetag, settingsPlaceholderOfflinetagValue);
	}

	public String getOnlineFormat() {
		return text(settingsOnlineFormat, settingsOnlineFormatValue);
	}

	public String getTopDropsFormat() {
		return text(settingsTopDropsFormat, settingsTopDropsFormatValue);
	}

	public boolean getSendDiscordMessage() {
		return yml.getBoolean(settingsDiscordSendMessage, settingsDiscordSendMessageValue);
	}

	public String getWebhookUrl() {
		// Read raw with yml.getString; an empty string in the file stays empty rather than falling
		// back to the default.
		return yml.getString(settingsWebhookUrl, settingsWebhookUrlValue);
	}

	public boolean getSimpleConnection() {
		return yml.getBoolean(settingsUseSimpleConnection, settingsUseSimpleConnectionValue);
	}

	/**
	 * Shared by the three list setters: it replaces the whole list under key, saves the file and
	 * passes on save's boolean.
	 */
	private boolean set(String key, List<String> value) {
		yml.set(key, value);
		return save();
	}
}
