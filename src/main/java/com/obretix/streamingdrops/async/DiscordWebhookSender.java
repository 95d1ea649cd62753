/*
 * Builds a Discord webhook body with one embed for a streamer who went live and posts it over
 * HTTP. The stream title is fetched first and is filled, with the streamer's name, into each
 * message text from messages.yml. Every failure is caught and logged as a warning, so nothing is
 * thrown to the timer.
 */
package com.obretix.streamingdrops.async;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obretix.streamingdrops.base.DefaultValue;
import com.obretix.streamingdrops.service.Service;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.TimerTask;

/**
 * Posts the live announcement of a streamer to the Discord webhook, when sending is on and a
 * webhook url other than the default is set.
 */
public class DiscordWebhookSender extends TimerTask {
	private Service service;
	private String streamer;

	public DiscordWebhookSender(Service service, String streamer) {
		this.service = service;
		this.streamer = streamer;
	}

	@Override
	public void run() {
		String url = service.getSettings().getWebhookUrl();
		// Sending is skipped when it is turned off, when the url is empty, or when the url still
		// holds the default value.
		if (!service.getSettings().getSendDiscordMessage() || url.isEmpty() || url.equals(DefaultValue.settingsWebhookUrlValue)) {
			return;
		}
		try {
			// The title comes from a network look-up; if it fails, the catch below ends the run
			// and nothing is posted.
			String title = service.getContextFromURL(String.format(DefaultValue.twitchserviceTitleAPI, streamer));
			String link = "https://www.twitch.tv/" + streamer;
			JsonObject embed = new JsonObject();
			embed.addProperty("title", fill(service.getMessages().getDiscordTitle(), title));
			// The description is the filled description text, a line break, then the additional
			// text followed by the channel link.
			embed.addProperty("description", fill(service.getMessages().getDiscordDescription(), title) + "\n"
					+ fill(service.getMessages().getDiscordAdditionalText(), title) + " " + link);
			embed.addProperty("url", link);
			JsonArray embeds = new JsonArray();
			embeds.add(embed);
			JsonObject body = new JsonObject();
			body.addProperty("username", service.getMessages().getDiscordUsername());
			body.addProperty("avatar_url", DefaultValue.globalDiscordAvatar);
			body.addProperty("content", fill(service.getMessages().getDiscordContentMessage(), title));
			body.add("embeds", embeds);

			// The body is sent as the JSON text of the object built above.
			HttpRequest request = HttpRequest.newBuilder().uri(URI.create(url)).header("Content-Type", "application/json")
					.POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
			// The send blocks this thread until Discord answers.
			HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
			// The status code is only logged, so a refused post is not treated as a failure.
			if (service.getSettings().getLogDrops()) {
				service.getLogDrops().add("Discord webhook for " + streamer + ": " + response.statusCode());
			}
		} catch (Exception e) {
			service.getPlugin().getLogger().warning("Discord webhook failed: " + e);
		}
	}

	/**
	 * For streamer "abc" and title "Speedrun", every streamer placeholder becomes "abc" and every
	 * title placeholder becomes "Speedrun"; the streamer placeholder is replaced first.
	 */
	private String fill(String text, String title) {
		return text.replace(DefaultValue.placeholderStreamer, streamer).replace(DefaultValue.placeholderTwitchTitle, title);
	}
}
