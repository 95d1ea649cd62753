/*
 * A one-shot task that posts a bot message to a streamer's Twitch chat, or records in the drop log
 * why it did not.
 */
package com.obretix.streamingdrops.async;

import com.obretix.streamingdrops.service.Service;
import com.obretix.streamingdrops.twitch.bot.StreamingDropsBot;

import java.util.TimerTask;

/**
 * Sends a message to a streamer's Twitch chat (args[0] is the streamer, the rest the text) when
 * his bot is connected, his key is active and he shows drop messages.
 */
public class AsyncTwitchChatMessage extends TimerTask {
	private Service service;
	private String[] args;

	public AsyncTwitchChatMessage(Service service, String[] args) {
		this.service = service;
		this.args = args;
	}

	@Override
	public void run() {
		StreamingDropsBot bot = service.getStreamingDropsBot(args[0]);
		// The bot check comes first, so the register and reward look-ups run only for streamers
		// that have a bot; the reward setting is read by the lowercased name.
		if (bot != null && service.getTwitchRegisterService().getStreamerRegister(args[0]).isActive()
				&& service.getTwitchRewards().getShowDropMessage(args[0].toLowerCase())) {
			bot.sendTwitchMessage(args);
		} else if (service.getSettings().getLogDrops()) {
			service.getLogDrops().add("Twitch message not sent to " + args[0]);
		}
	}
}
