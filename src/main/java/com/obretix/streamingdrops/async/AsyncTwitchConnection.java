/*
 * Rebuilds the set of Twitch chat bots: every bot of the previous load is disconnected, then a bot
 * is created for each allowed streamer and the new list is stored on the service.
 */
package com.obretix.streamingdrops.async;

import com.obretix.streamingdrops.service.Service;
import com.obretix.streamingdrops.twitch.bot.StreamingDropsBot;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Disconnects the bots of the previous load and connects one bot per allowed streamer.
 */
public class AsyncTwitchConnection extends TimerTask {
	private Service service;

	public AsyncTwitchConnection(Service service) {
		this.service = service;
	}

	@Override
	public void run() {
		// The list is null until the first run has stored one.
		if (service.getStreamingdropsBotList() != null) {
			for (StreamingDropsBot bot : service.getStreamingdropsBotList()) {
				// Each disconnect has its own try, so one failing bot does not keep the rest
				// connected.
				try {
					bot.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		List<StreamingDropsBot> bots = new ArrayList<>();
		for (String streamer : service.getSettings().getStreamers()) {
			try {
				// A streamer whose bot constructor throws is left out of the new list, with a
				// warning.
				bots.add(new StreamingDropsBot(service, streamer));
			} catch (Exception e) {
				service.getPlugin().getLogger().warning("Twitch bot for " + streamer + " could not connect: " + e);
			}
		}
		// The new list replaces the old one only after every streamer has been tried.
		service.setStreamingdropsBotList(bots);
	}
}
