/*
 * Covers the player-facing link commands and the plugin's reactions to server events on the shared
 * TestServer, with Alex linked to examplestreamer, Olaf to olaf_tv, and Nina joined but not linked
 * at the start. Each test drives console lines and then reads either the printed replies or
 * user.yml and settings.yml; live state comes from 'twitch live', 'twitch offline' and 'twitch
 * viewers' lines and is checked by 'sd live'.
 */
package com.obretix.streamingdrops;

import static com.obretix.streamingdrops.TestServer.run;
import static com.obretix.streamingdrops.TestServer.set;
import static com.obretix.streamingdrops.TestServer.since;
import static com.obretix.streamingdrops.TestServer.uuid;
import static com.obretix.streamingdrops.TestServer.yaml;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Linking, /twitch check, /online, live announcements and the join/quit/ban events. */
class LinkIT {

	@BeforeAll
	static void streamerInGame() throws Exception {
		run(null, "join Alex", "as Alex twitch examplestreamer", "join Nina", "join Olaf", "as Olaf twitch olaf_tv");
	}

	@Test
	void twitchLinksThePlayerAndRefusesUrlsTakenAndBlacklistedChannels() throws Exception {
		// The name is stored lowercased in user.yml, so Nina_TV becomes nina_tv.
		assertNotNull(run("[to Nina] Your account has been linked", "as Nina twitch Nina_TV"));
		assertEquals("nina_tv", yaml("user.yml").getString("User." + uuid("Nina") + ".Twitchchannel"));
		// A URL is refused in place of a name.
		assertNotNull(run("[to Nina] Please enter only your Twitch name", "as Nina twitch https://twitch.tv/nina_tv"));
		// olaf_tv is already linked to Olaf, so Nina cannot take it.
		assertNotNull(run("[to Nina] This twitch name cannot be used", "as Nina twitch olaf_tv"));
		assertNotNull(run("[to Nina] This twitch name cannot be used", "as Nina twitch nightbot"));
		// None of the refused attempts replaced Nina's earlier link.
		assertEquals("nina_tv", yaml("user.yml").getString("User." + uuid("Nina") + ".Twitchchannel"));
		// From the console /twitch is refused, because it needs a player.
		assertNotNull(run("cannot be executed from the console", "twitch nina_tv"));
	}

	@Test
	void twitchCheckNamesTheLiveStreamerWhoseChatListsThePlayer() throws Exception {
		run("linked", "as Nina twitch nina_tv");
		// The check finds examplestreamer live with nina_tv among its chat viewers.
		assertNotNull(run("[to Nina] You were found at examplestreamer", "twitch live examplestreamer 3",
				"twitch viewers examplestreamer nina_tv", "as Nina twitch check"));
		// The player is told that the search is running before the answer comes.
		assertTrue(since().contains("[to Nina] Searching..."));
		// With the viewer list emptied, the same check fails to find her.
		assertNotNull(run("[to Nina] You were not recognized", "twitch viewers examplestreamer", "as Nina twitch check"));
	}

	@Test
	void onlineListsEachLiveStreamerWithHisLink() throws Exception {
		// Added here and removed at the end, so the other tests see only examplestreamer.
		run("added", "sd streamer add otherstreamer");
		run(null, "join Pia", "as Pia twitch otherstreamer", "twitch live examplestreamer 1", "twitch live otherstreamer 1");
		// Each live streamer is listed with a clickable link to its Twitch page; otherstreamer is
		// awaited, and examplestreamer is read from the same output.
		assertNotNull(run("[to Nina] otherstreamer - [Link] [url: https://www.twitch.tv/otherstreamer]", "as Nina online"));
		assertTrue(since().contains("[to Nina] examplestreamer - [Link] [url: https://www.twitch.tv/examplestreamer]"));
		// With both offline, the empty-list line is shown.
		assertNotNull(run("[to Nina] There are currently no streamers live", "twitch offline examplestreamer",
				"twitch offline otherstreamer", "as Nina online"));
		run("removed", "sd streamer remove otherstreamer");
	}

	@Test
	void liveStreamerIsAnnouncedOncePerStreamWithTheWebhookWhenItIsSet() throws Exception {
		set("settings.yml", "Discord.SendLiveMessage", true, "Discord.Webhook_Url", "https://discord.com/api/webhooks/1/x");
		// The live check after the reload posts to the webhook, printed as a '[discord]' line
		// whose JSON title names the streamer.
		assertNotNull(run("[discord]", "twitch live examplestreamer 1", "sd reload", "sd live"));
		assertTrue(since().contains("\"title\":\"examplestreamer is live!\""), since());
		// The in-game broadcast is awaited on its own, for up to 5 seconds.
		assertNotNull(TestServer.get().waitFor("[broadcast] The streamer examplestreamer is now live...", 5000));
		// A second check within the same stream announces nothing.
		run(null, "sd live");
		assertFalse(since().contains("[broadcast]"), since());
		// Going offline and being checked resets the announcement, so the next live check
		// broadcasts and posts again.
		run(null, "twitch offline examplestreamer", "sd live");
		assertNotNull(run("[broadcast] The streamer examplestreamer is now live", "twitch live examplestreamer 1", "sd live"));
		assertNotNull(TestServer.get().waitFor("[discord]", 5000));
		// off, or the default url: no POST
		for (Object[] setting : new Object[][] { { false, "https://discord.com/api/webhooks/1/x" }, { true, "https://discordapp.com/api/webhooks/..." } }) {
			set("settings.yml", "Discord.SendLiveMessage", setting[0], "Discord.Webhook_Url", setting[1]);
			// After each reload the stream is announced in game again, but no webhook post is
			// printed.
			assertNotNull(run("[broadcast] The streamer examplestreamer is now live", "sd reload", "sd live"));
			assertFalse(since().contains("[discord]"), since());
		}
		run(null, "twitch offline examplestreamer");
		// every reload leaves one live check every five minutes
		assertEquals(1, TestServer.scheduled("com.obretix.streamingdrops.async.AsyncLiveChecker"));
	}

	@Test
	void joinShowsTheLiveListAndUpdateNoticeAndABanBlacklistsTheChannel() throws Exception {
		set("settings.yml", "SendStreamerListOnJoin", true);
		TestServer.reload();
		// With SendStreamerListOnJoin on, a joining player gets the live list, which is empty
		// here.
		assertNotNull(run("[to Quinn] There are currently no streamers live", "join Quinn"));
		run("linked", "as Quinn twitch quinn_tv");
		// With version 9.9 reported, Quinn, now op, sees the update notice when he joins again.
		assertNotNull(run("New Version for StreamingDrops 9.9", "twitch version 9.9", "op Quinn", "quit Quinn", "join Quinn"));
		// The version is set back to 1.0.0, then banning Quinn puts quinn_tv on the blacklist in
		// settings.yml.
		run(null, "twitch version 1.0.0", "ban Quinn");
		assertTrue(yaml("settings.yml").getStringList("BlacklistForTwitchChannel").contains("quinn_tv"));
		set("settings.yml", "SendStreamerListOnJoin", false);
		TestServer.reload();
		// With the setting off, no 'Searching' line appears on join within run's 15 seconds, so
		// run gives null.
		assertNull(run("Searching", "join Olaf"));
	}
}
