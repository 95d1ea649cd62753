/*
 * Gson target for a channel's chatter list. The top object holds one Chatters, which groups names
 * by role in separate lists, and the getters hand out those lists themselves.
 */
package com.obretix.streamingdrops.twitch;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson target of the chatters JSON of a channel.
 */
public class TwitchViewer {
	/**
	 * Each field starts as an empty list. Gson keeps that value when the JSON has no such field,
	 * so a missing group reads as empty instead of null.
	 */
	private Chatters chatters = new Chatters();

	public Chatters getChatters() {
		return chatters;
	}

	public static class Chatters {
		private List<String> viewers = new ArrayList<>();
		private List<String> admins = new ArrayList<>();
		/**
		 * The JSON names this group global_mods; the annotation maps it to the camel-case field.
		 */
		@SerializedName("global_mods")
		private List<String> globalMods = new ArrayList<>();
		private List<String> moderators = new ArrayList<>();
		private List<String> staff = new ArrayList<>();
		private List<String> vips = new ArrayList<>();

		public List<String> getViewers() {
			return viewers;
		}

		public List<String> getAdmins() {
			return admins;
		}

		public List<String> getGlobalMods() {
			return globalMods;
		}

		public List<String> getModerators() {
			return moderators;
		}

		public List<String> getStaff() {
			return staff;
		}

		public List<String> getVips() {
			return vips;
		}
	}
}
