/*
 * Reads the per-command settings of the Twitch chat bot, each key built by formatting the command
 * name into a DefaultValue template. fillDefaultConfig seeds one example command so a fresh file
 * shows the layout. Every getter applies the same defaults, so a command name without its own
 * entries behaves exactly like those defaults.
 */
package com.obretix.streamingdrops.file;

import com.obretix.streamingdrops.base.Yaml;

import static com.obretix.streamingdrops.base.DefaultValue.*;

import java.util.List;

/**
 * The Twitch chat commands (ChatBot/chatbot.yml): Twitch.<command>.{Cooldown, Channels,
 * ChannelExecuteWhitelist, MinecraftCommands}.
 */
public class TwitchChatBot extends Yaml {
	public TwitchChatBot(String path) {
		super(path);
	}

	@Override
	public void fillDefaultConfig() {
		// Only the "drops" command is seeded; any other command has entries only if they are typed
		// into the file.
		String c = "drops";
		defaults(String.format(botcommand_cooldown, c), botcommand_cooldownValue,
				String.format(botcommand_channels, c), botcommand_channelsValue,
				String.format(botcommand_channelExecuteWhitelist, c), botcommand_channelExecuteWhitelistValue,
				String.format(botcommand_minecraftCommands, c), botcommand_minecraftCommandsValue);
	}

	/**
	 * A command's section is not a boolean, so it reads as enabled; "Twitch.<cmd>: false" disables it.
	 */
	public boolean isCommandEnabled(String cmd) {
		// Unlike the other getters, this reads the command's own key rather than one of its four
		// sub-keys.
		return yml.getBoolean(String.format(botcommand_commandEnabled, cmd), botcommand_commandEnabledValue);
	}

	public List<String> getChannels(String cmd) {
		return list(String.format(botcommand_channels, cmd), botcommand_channelsValue);
	}

	public List<String> getChannelExecuteWhitelist(String cmd) {
		return list(String.format(botcommand_channelExecuteWhitelist, cmd), botcommand_channelExecuteWhitelistValue);
	}

	public int getCommandCooldown(String cmd) {
		return yml.getInt(String.format(botcommand_cooldown, cmd), botcommand_cooldownValue);
	}

	public List<String> getMinecraftCommands(String cmd) {
		return list(String.format(botcommand_minecraftCommands, cmd), botcommand_minecraftCommandsValue);
	}
}
