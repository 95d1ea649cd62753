/*
 * Runs as a TimerTask that rebuilds the service's set of live streamers and announces each newly
 * live streamer once. It checks each listed streamer against Twitch, then clears the "announced"
 * mark of anyone no longer live, so the next time they go live they are announced again. The live
 * set and the announced set both belong to Service and are changed here on the timer thread.
 */
package com.obretix.streamingdrops.async;

import com.obretix.streamingdrops.base.DefaultValue;
import com.obretix.streamingdrops.service.DropService;
import com.obretix.streamingdrops.service.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AsyncLiveChecker extends TimerTask {
	private Service service;
	private Timer timer;
	
	public AsyncLiveChecker(Service service) {
		this.service = service;
		// This private timer sends the Discord webhook for each announcement off this task's
		// thread.
		timer = new Timer();
	}
	
	@Override
	public void run() {
		fillList();
		removeLiveMessageSend();
	}
	
	private void fillList() {
		if (service == null) {
			System.out.println("Service null");
		}

		if (service.getCurrentLive() == null) {
			System.out.println("HasSet null");
		}

		// The live set is emptied and refilled on every run, so it reflects only this run's Twitch
		// checks.
		service.getCurrentLive().clear();
		try {
			for (String twitch : service.getStreamerList()) {
				if (service.getTwitchService().isOnline(twitch)) {
					service.getCurrentLive().add(twitch.toLowerCase());
					if (!service.getStreamersLiveMessageSend().contains(twitch.toLowerCase())) {
						sendMessageOrCommand(twitch.toLowerCase());
						// The mark is added even when sendMessageOrCommand announced nothing, so a
						// live streamer who is not on the server is not announced again until they
						// go offline.
						service.getStreamersLiveMessageSend().add(twitch.toLowerCase());
					}
				}
			}
		} catch (Exception e) {
			// One failing lookup ends the loop, so the remaining streamers are neither marked live
			// nor announced on this run.
			e.printStackTrace();
		}
	}
	
	private void removeLiveMessageSend() {
		if (service.getStreamersLiveMessageSend() == null) {
			return;
		}
		
		// Names are gathered first and removed afterwards, because removing while iterating the
		// same collection would throw a ConcurrentModificationException.
		List<String> namesToRemove = new ArrayList<>();
		for (String s : service.getStreamersLiveMessageSend()) {
			if (!service.getCurrentLive().contains(s.toLowerCase())) {
				namesToRemove.add(s);
			}
		}
		service.getStreamersLiveMessageSend().removeAll(namesToRemove);
	}
	
	private void sendMessageOrCommand(String twitch) {
		if (checkOnline(twitch.toLowerCase())) {
			// The webhook is queued before the broadcast checks, so Discord is notified even when
			// the in-game broadcast is turned off.
			timer.schedule(new DiscordWebhookSender(service, twitch), 0);
			
			// A broadcast text of a single space turns off the in-game announcement.
			if (service.getMessages().getStreamerLiveBroadcast().equals(" ")) return;

			if (service.getMessages().getStreamerLiveBroadcast().startsWith(DefaultValue.commandAnnouncement)) {
				service.executeCommand(service.getMessages().getStreamerLiveBroadcast().replace(DefaultValue.commandAnnouncement, ""), twitch);
			} else {
				service.sendBroadcastMessage(service.getMessages().getStreamerLiveBroadcast().replace(DefaultValue.placeholderStreamer, twitch));
			}	
		}
	}

	/**
	 * Returns true only when the streamer is live on Twitch and online as a player on the server,
	 * and logs the reason when drop logging is enabled.
	 */
	private boolean checkOnline(String streamer) {
		if (!service.getTwitchService().isOnline(streamer)) {
			if (service.getSettings().getLogDrops())
				service.getLogDrops().add(String.format("Streamer %1s is not live on twitch", streamer));
			return false;
		} else if (!DropService.IsPlayerOnline(service, streamer, streamer)) {
			if (service.getSettings().getLogDrops())
				service.getLogDrops().add(String.format("Streamer %1s is not on the minecraft server", streamer));
			return false;
		} else {
			if (service.getSettings().getLogDrops())
				service.getLogDrops().add(String.format("Streamer %1s is online and live.", streamer));
			return true;
		}
	}
	
}
