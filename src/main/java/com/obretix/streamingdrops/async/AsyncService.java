/*
 * Counts elapsed minutes on its own Timer thread and starts a drop round through
 * AsyncServiceRunner once the service's counter reaches the configured interval.
 */
package com.obretix.streamingdrops.async;

import com.obretix.streamingdrops.service.Service;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The drop timer: each minute the current timer rises by one, and at the interval a global drop
 * round runs, which sets the timer back to 0.
 */
public class AsyncService extends TimerTask {
	private Service service;
	private Timer timer;

	public AsyncService(Service service) {
		this.service = service;
	}

	/**
	 * Callable only once per instance, because a TimerTask cannot be scheduled again, even after
	 * stop; stop needs a prior start, since timer is set only here.
	 */
	public void start() {
		timer = new Timer();
		// The first tick comes one minute after start, and later ticks keep a fixed rate.
		timer.scheduleAtFixedRate(this, 60_000L, 60_000L);
	}

	public void stop() {
		timer.cancel();
	}

	@Override
	public void run() {
		service.setCurrentTimer(service.getCurrentTimer() + 1);
		// With an interval of 30, the tick that raises the counter from 29 to 30 runs the round on
		// this same timer thread.
		if (service.getCurrentTimer() >= service.getSettings().getInterval()) {
			new AsyncServiceRunner(service).run();
		}
	}
}
