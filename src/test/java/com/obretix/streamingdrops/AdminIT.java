/*
 * Integration tests that drive a running test server through TestServer. run sends console or
 * player commands with the text to wait for, and a non-null result means that text appeared; set
 * and yaml edit and read plugin files. Zed joins once before all tests and holds no permissions,
 * so commands run "as Zed" check refusals. Tests that change settings restore them and reload,
 * since every test shares one server.
 */
package com.obretix.streamingdrops;

import static com.obretix.streamingdrops.TestServer.run;
import static com.obretix.streamingdrops.TestServer.set;
import static com.obretix.streamingdrops.TestServer.since;
import static com.obretix.streamingdrops.TestServer.yaml;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** /sd administration from the console, and refusals for a player without permissions (Zed). */
class AdminIT {

	@BeforeAll
	static void player() throws Exception {
		// No text is awaited; the join only has to happen.
		run(null, "join Zed");
	}

	@Test
	void reloadReadsEditedSettingsAndTimerShowsThem() throws Exception {
		set("settings.yml", "DropOptions.Interval", 42);
		// reload makes the plugin read the edited file; without it, the timer would still use the
		// old interval.
		TestServer.reload();
		assertNotNull(run("The next drop will be in under 42 minutes!", "sd timer"));
		set("settings.yml", "DropOptions.Interval", 60);
		// Set back to 60 and reloaded so that later tests see the usual interval.
		TestServer.reload();
	}

	@Test
	void helpListsOnlyWhatTheSenderMayUse() throws Exception {
		assertNotNull(run("/sd streamer add <channel>", "sd help"));
		// With no argument, /sd prints the same overview; here it is matched by its report entry.
		assertNotNull(run("/sd report - ", "sd"));
		assertNotNull(run("[to Zed] You do not have the permission", "as Zed sd help"));
		assertNotNull(run("[to Zed] You do not have the permission", "as Zed sd report"));
		// An unknown subcommand gets the usage line listing the subcommand names.
		assertNotNull(run("/sd [help|reload|", "sd nonsense"));
	}

	@Test
	void reportZipsInfoFilesAndServerLog() throws Exception {
		set("settings.yml", "Debug", true);
		// Debug takes effect only after a reload; after that, drop rounds write debug lines.
		TestServer.reload();
		assertNotNull(run("[StreamingDrops Debug] Starting Drops Service", "sd give"));
		run("Report.zip", "sd report");
		List<String> names = new ArrayList<>();
		try (ZipFile zip = new ZipFile(TestServer.file("Report.zip").toFile())) {
			zip.stream().forEach(e -> names.add(e.getName()));
			// info.txt carries the debug log, so the line written during sd give must appear in
			// it.
			assertTrue(new String(zip.getInputStream(zip.getEntry("info.txt")).readAllBytes()).contains("Starting Drops Service"));
		}
		// The exact entries of the archive, in order.
		assertEquals(List.of("info.txt", "settings.yml", "messages.yml", "user.yml", "offlinedrops.yml", "rewards.yml", "chatbot.yml", "latest.log"), names);
		// info.txt exists only inside the archive and is not left in the plugin folder.
		assertFalse(Files.exists(TestServer.file("info.txt")));
		set("settings.yml", "Debug", false);
		TestServer.reload();
	}

	@Test
	void infoAndViewersTellTheState() throws Exception {
		assertNotNull(run("Streamers: examplestreamer", "sd info"));
		run(null, "join Alex", "as Alex twitch examplestreamer", "join Yan", "as Yan twitch yan_tv", "twitch live examplestreamer 2",
				"twitch viewers examplestreamer yan_tv unlinked");
		// yan_tv must follow the streamer's name directly in the reply.
		assertNotNull(run("examplestreamer: yan_tv", "sd viewers examplestreamer"));
		// The loading text must have been printed along with the result.
		assertTrue(since().contains("Searching..."));
		// Set offline again so other tests start without a live stream.
		run(null, "twitch offline examplestreamer");
	}

	@Test
	void streamerAndBlacklistListsAreEdited() throws Exception {
		assertNotNull(run("User was added to the list", "sd streamer add newstreamer"));
		assertNotNull(run("The User is already in your list!", "sd streamer add newstreamer"));
		// The add is saved to settings.yml at once.
		assertTrue(yaml("settings.yml").getStringList("AllowedStreamers").contains("newstreamer"));
		assertNotNull(run("examplestreamer, newstreamer", "sd streamer list"));
		assertNotNull(run("User was removed from the list", "sd streamer remove newstreamer"));
		// Removing a name that is not in the list names it in the refusal.
		assertNotNull(run("newstreamer is not in the list", "sd streamer remove newstreamer"));
		assertNotNull(run("User was added to the list", "sd blacklist add spammer"));
		assertNotNull(run("spammer", "sd blacklist list"));
		assertNotNull(run("User was removed from the list", "sd blacklist remove spammer"));
		assertFalse(yaml("settings.yml").getStringList("BlacklistForTwitchChannel").contains("spammer"));
		assertNotNull(run("[to Zed] You do not have the permission", "as Zed sd streamer add zed"));
	}

	@Test
	void twitchShowAndSetLinkPlayers() throws Exception {
		assertNotNull(run("Player could not be found!", "sd twitch show nobody"));
		assertNotNull(run("Zed: zed_tv", "sd twitch set Zed zed_tv"));
		// Lookup by name ignores case: "zed" finds Zed.
		assertNotNull(run("Zed: zed_tv", "sd twitch show zed"));
		// The channel is stored under the player's UUID, not under his name.
		assertEquals("zed_tv", yaml("user.yml").getString("User." + TestServer.uuid("Zed") + ".Twitchchannel"));
	}

	@Test
	void dropsAddAppendsAGeneralDrop() throws Exception {
		// Every word after "add" becomes one drop command, placeholder included.
		assertNotNull(run("The new drop command was added!", "drops add give %player% apple 3"));
		assertTrue(yaml("settings.yml").getStringList("GeneralDrops").contains("give %player% apple 3"));
		assertNotNull(run("[to Zed] You do not have the permission", "as Zed drops add x"));
	}

	@Test
	void tabCompletionOffersWhatTheSenderMayUse() throws Exception {
		// Completions are filtered by the typed prefix, so "str" leaves only streamer.
		assertEquals(List.of("streamer"), TestServer.get().tabComplete(null, "sd str"));
		assertEquals(List.of("list", "add", "remove"), TestServer.get().tabComplete(null, "sd streamer "));
		assertTrue(TestServer.get().tabComplete(null, "sd streamer remove ").contains("examplestreamer"));
		// Zed may use no /sd subcommand, so nothing is offered.
		assertEquals(List.of(), TestServer.get().tabComplete("Zed", "sd "));
		assertEquals(List.of("info", "add"), TestServer.get().tabComplete(null, "drops "));
		// For /drops, Zed is offered info but not the admin add.
		assertEquals(List.of("info"), TestServer.get().tabComplete("Zed", "drops "));
	}

	@Test
	void checkUpdateAsksTheUpdateApi() throws Exception {
		// "twitch version" sets what the update API answers; 99.0 differs from the running 1.0.0,
		// so the new-version notice appears.
		assertNotNull(run("New Version for StreamingDrops 99.0", "twitch version 99.0", "sd checkupdate"));
		assertNotNull(run("StreamingDrops version 1.0.0 is up to date!", "twitch version 1.0.0", "sd checkupdate"));
		// The up-to-date text also reaches the server log as a whole line with the plugin's
		// prefix.
		assertTrue(TestServer.log().stream().anyMatch(l -> l.equals("[StreamingDrops] StreamingDrops version 1.0.0 is up to date!")));
	}
}
