/*
 * Pairs one streamer with the names that can still win a drop. Callers fill the list with
 * setViewer or addViewer and take names out through getViewer, which returns the live list.
 */
package com.obretix.streamingdrops.twitch;

import java.util.ArrayList;
import java.util.List;

/**
 * The Twitch viewers of one streamer that may get drops in a round.
 */
public class ViewerList {
	private String streamer;
	private List<String> viewer = new ArrayList<>();

	public ViewerList(String streamer) {
		this.streamer = streamer;
	}

	public String getStreamer() {
		return streamer;
	}

	public List<String> getViewer() {
		return viewer;
	}

	/**
	 * Keeps a copy, so picks that remove viewers leave the given list as it is.
	 */
	public void setViewer(List<String> viewer) {
		this.viewer = new ArrayList<>(viewer);
	}

	/**
	 * Appends without checking, so a name added twice can be picked twice.
	 */
	public void addViewer(String name) {
		viewer.add(name);
	}
}
