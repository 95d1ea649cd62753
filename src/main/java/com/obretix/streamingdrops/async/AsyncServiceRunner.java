/*
 * Runs as a TimerTask that picks one of three DropService calls, depending on the constructor
 * used. With no streamer list it sends a general drop and resets the service's timer to zero. With
 * a streamer list and no viewers it passes userToPick, which is 0 unless it was given. With an
 * explicit viewer list it passes those viewers.
 */
package com.obretix.streamingdrops.async;

import com.obretix.streamingdrops.service.DropService;
import com.obretix.streamingdrops.service.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class AsyncServiceRunner extends TimerTask {
	private Service service;
	private List<String> streamer;
	private List<String> viewers = new ArrayList<>();
	private int userToPick = 0;

	public AsyncServiceRunner(Service service) {
		this.service = service;
		this.streamer = null;
	}

	public AsyncServiceRunner(Service service, List<String> streamer) {
		this.service = service;
		this.streamer = streamer;
	}

	public AsyncServiceRunner(Service service, List<String> streamer, int userToPick) {
		this.service = service;
		this.streamer = streamer;
		this.userToPick = userToPick;
	}

	public AsyncServiceRunner(Service service, List<String> streamer, List<String> viewers) {
		this.service = service;
		this.streamer = streamer;
		this.viewers = viewers;
		// The viewer list must be non-empty when drop logging is on, because its first entry is
		// read for the log.
		this.userToPick = viewers.size();
		
		if (service.getSettings().getLogDrops()) {
			service.getLogDrops().add("First viewers: " + viewers.get(0));
		}
	}

	@Override
	public void run() {
		if (this.streamer == null) {
			DropService.SendDropsAsync(service);
			// The timer is reset only on the general drop path, so the streamer-specific drops
			// leave it unchanged.
			service.setCurrentTimer(0);
		} else if (viewers.size() == 0) {
			DropService.SendDropsService(service, streamer, userToPick);
			if (service.getSettings().getLogDrops()) {
				service.getLogDrops().add("Option of Service Runner - UserToPick: " + userToPick);
			}
		} else {
			DropService.SendDropsService(service, streamer, viewers);
			if (service.getSettings().getLogDrops()) {
				service.getLogDrops().add("Option of Service Runner - viewers: " + viewers.size());
			}
		}
	}
}
