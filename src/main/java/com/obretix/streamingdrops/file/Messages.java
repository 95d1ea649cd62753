/*
 * Serves every configurable message: each getter reads one key and passes the DefaultValue
 * constant paired with it as the fallback. fillDefaultConfig hands the same key/value pairs to
 * defaults, so a fresh file and a missing entry yield the same text. Chat getters go through the
 * inherited text helper, while the Discord getters at the end read yml directly.
 */
package com.obretix.streamingdrops.file;

import com.obretix.streamingdrops.base.Yaml;

import static com.obretix.streamingdrops.base.DefaultValue.*;

/**
 * Chat texts come with their & colour codes translated; the Discord texts are raw.
 */
public class Messages extends Yaml {
	public Messages(String path) {
		super(path);
	}

	@Override
	public void fillDefaultConfig() {
		// Arguments alternate key, then default value. A key left without its value would shift
		// every later pair onto the wrong key.
		defaults(messageNoPermission, messageNoPermissionValue,
				messageReload, messageReloadValue,
				messageActionFailed, messageActionFailedValue,
				messageOnlyForPlayers, messageOnlyForPlayersValue,
				messagePlayerSync, messagePlayerSyncValue,
				messageAddStreamer, messageAddStreamerValue,
				messageStreamerExists, messageStreamerExistsValue,
				messageRemoveStreamer, messageRemoveStreamerValue,
				messagePlayerNotFound, messagePlayerNotFoundValue,
				messageDropText, messageDropTextValue,
				messageNoStreamersLive, messageNoStreamersLiveValue,
				messageStreamersLive, messageStreamersLiveValue,
				messageCurrentTimer, messageCurrentTimerValue,
				messageDropsAdded, messageDropsAddedValue,
				messageSingleDrops, messageSingleDropsValue,
				messageTwitchInvalid, messageTwitchInvalidValue,
				messageDropsAmount, messageDropsAmountValue,
				messageDropsForFollower, messageDropsForFollowerValue,
				messageLoading, messageLoadingValue,
				messageStreamerLiveBroadcast, messageStreamerLiveBroadcastValue,
				messageToPDropsHeader, messageTopDropsHeaderValue,
				messageTwitchCheck, messageTwitchCheckValue,
				messageTwitchCheckNotFound, messageTwitchCheckNotFoundValue,
				messageWrongTwitchConnection, messageWrongTwitchConnectionValue,
				messageClearInventory, messageClearInventoryValue,
				messageTwitchStreamerKeyNotSet, messageTwitchStreamerKeyNotSetValue,
				messageSDSetupAllow, messageSDSetupAllowValue,
				messageSDSetupDeny, messageSDSetupDenyValue,
				messageSDSetupStreamerKey, messageSDSetupStreamerKeyValue,
				messageSDSetupHeader, messageSDSetupHeaderValue,
				messageSDSetupFooter, messageSDSetupFooterValue,
				messageSDSetupEnableBotCommands, messageSDSetupEnableBotCommandsValue,
				messageSDSetupShowDropMessages, messageSDSetupShowDropMessagesValue,
				messageSDSetupTwitchChat, messageSDSetupTwitchChatValue,
				messageSDSetupValueSet, messageSDSetupValueSetValue,
				messageDiscordTitle, messageDiscordTitleValue,
				messageDiscordDescription, messageDiscordDescriptionValue,
				messageDiscordAdditionalText, messageDiscordAdditionalTextValue,
				messageDiscordContentMessage, messageDiscordContentMessageValue,
				messageDiscordUsername, messageDiscordUsernameValue);
	}

	/**
	 * Every getter from here to getSDSetupValueSetText uses the same key and default as its pair
	 * in fillDefaultConfig. A new message therefore needs its constant pair added in both places.
	 */
	public String getNoPermissionText() {
		return text(messageNoPermission, messageNoPermissionValue);
	}

	public String getReloadText() {
		return text(messageReload, messageReloadValue);
	}

	public String getActionFailedText() {
		return text(messageActionFailed, messageActionFailedValue);
	}

	public String getOnlyForPlayersText() {
		return text(messageOnlyForPlayers, messageOnlyForPlayersValue);
	}

	public String getPlayerSyncText() {
		return text(messagePlayerSync, messagePlayerSyncValue);
	}

	public String getAddStreamerText() {
		return text(messageAddStreamer, messageAddStreamerValue);
	}

	public String getStreamerExistsText() {
		return text(messageStreamerExists, messageStreamerExistsValue);
	}

	public String getRemoveStreamerText() {
		return text(messageRemoveStreamer, messageRemoveStreamerValue);
	}

	public String getPlayerNotFoundText() {
		return text(messagePlayerNotFound, messagePlayerNotFoundValue);
	}

	public String getDropsText() {
		return text(messageDropText, messageDropTextValue);
	}

	public String getNoStreamersLiveText() {
		return text(messageNoStreamersLive, messageNoStreamersLiveValue);
	}

	public String getStreamersLiveText() {
		return text(messageStreamersLive, messageStreamersLiveValue);
	}

	public String getCurrentTimerText() {
		return text(messageCurrentTimer, messageCurrentTimerValue);
	}

	public String getDropsAddedText() {
		return text(messageDropsAdded, messageDropsAddedValue);
	}

	/**
	 * Backed by the SingleDrops key pair, not by a key named after streamers.
	 */
	public String getDropsByStreamerText() {
		return text(messageSingleDrops, messageSingleDropsValue);
	}

	/**
	 * Backed by the TwitchInvalid key pair.
	 */
	public String getInvalidTwitchChannelText() {
		return text(messageTwitchInvalid, messageTwitchInvalidValue);
	}

	public String getDropsAmountText() {
		return text(messageDropsAmount, messageDropsAmountValue);
	}

	/**
	 * Backed by the DropsForFollower key pair; unlike its neighbours, the name has no Text suffix.
	 */
	public String getOnlyForFollowers() {
		return text(messageDropsForFollower, messageDropsForFollowerValue);
	}

	public String getLoadingText() {
		return text(messageLoading, messageLoadingValue);
	}

	public String getStreamerLiveBroadcast() {
		return text(messageStreamerLiveBroadcast, messageStreamerLiveBroadcastValue);
	}

	public String getTopDropsHeaderText() {
		return text(messageToPDropsHeader, messageTopDropsHeaderValue);
	}

	public String getTwitchCheckText() {
		return text(messageTwitchCheck, messageTwitchCheckValue);
	}

	public String getTwitchCheckNotFoundText() {
		return text(messageTwitchCheckNotFound, messageTwitchCheckNotFoundValue);
	}

	public String getWrongTwitchConnectionText() {
		return text(messageWrongTwitchConnection, messageWrongTwitchConnectionValue);
	}

	public String getClearInventoryText() {
		return text(messageClearInventory, messageClearInventoryValue);
	}

	public String getStreamerKeyNotSetText() {
		return text(messageTwitchStreamerKeyNotSet, messageTwitchStreamerKeyNotSetValue);
	}

	public String getSDSetupAllowText() {
		return text(messageSDSetupAllow, messageSDSetupAllowValue);
	}

	public String getSDSetupDenyText() {
		return text(messageSDSetupDeny, messageSDSetupDenyValue);
	}

	public String getSDSetupStreamerKeyText() {
		return text(messageSDSetupStreamerKey, messageSDSetupStreamerKeyValue);
	}

	public String getSDSetupHeaderText() {
		return text(messageSDSetupHeader, messageSDSetupHeaderValue);
	}

	public String getSDSetupFooterText() {
		return text(messageSDSetupFooter, messageSDSetupFooterValue);
	}

	public String getSDSetupEnableBotCommandsText() {
		return text(messageSDSetupEnableBotCommands, messageSDSetupEnableBotCommandsValue);
	}

	public String getSDSetupShowDropMessagesText() {
		return text(messageSDSetupShowDropMessages, messageSDSetupShowDropMessagesValue);
	}

	public String getSDSetupShowTwitchChatText() {
		return text(messageSDSetupTwitchChat, messageSDSetupTwitchChatValue);
	}

	public String getSDSetupValueSetText() {
		return text(messageSDSetupValueSet, messageSDSetupValueSetValue);
	}

	/**
	 * Webhook texts come from yml.getString, which returns the default only when the key is
	 * absent. A key set to an empty string stays empty and is not replaced by the default.
	 */
	public String getDiscordTitle() {
		return yml.getString(messageDiscordTitle, messageDiscordTitleValue);
	}

	public String getDiscordDescription() {
		return yml.getString(messageDiscordDescription, messageDiscordDescriptionValue);
	}

	public String getDiscordAdditionalText() {
		return yml.getString(messageDiscordAdditionalText, messageDiscordAdditionalTextValue);
	}

	public String getDiscordContentMessage() {
		return yml.getString(messageDiscordContentMessage, messageDiscordContentMessageValue);
	}

	public String getDiscordUsername() {
		return yml.getString(messageDiscordUsername, messageDiscordUsernameValue);
	}
}
