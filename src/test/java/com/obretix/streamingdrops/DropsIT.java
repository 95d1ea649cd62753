/*
 * Runs drop rounds on the shared TestServer with Alex live as examplestreamer and Steve and Bob
 * linked to steve_tv and bob_tv and listed as its chat viewers. Before each test settings.yml is
 * reset so that every viewer is chosen and gets one drop, the general drop gives two emeralds plus
 * a private text, and two AlwaysCommands mark each viewer and, once per round, the round's end;
 * tests then change a few keys and reload. round() starts a round and returns its output up to
 * that once line, so each check reads one complete round, and drops() reads a player's DropsAmount
 * counter from user.yml.
 */
package com.obretix.streamingdrops;

import static com.obretix.streamingdrops.TestServer.count;
import static com.obretix.streamingdrops.TestServer.run;
import static com.obretix.streamingdrops.TestServer.set;
import static com.obretix.streamingdrops.TestServer.since;
import static com.obretix.streamingdrops.TestServer.uuid;
import static com.obretix.streamingdrops.TestServer.yaml;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drop rounds: a live streamer in game (Alex) with two linked viewers in game (Steve, Bob). */
class DropsIT {

	@BeforeAll
	static void liveStreamerWithTwoViewers() throws Exception {
		run(null, "join Alex", "as Alex twitch examplestreamer", "join Steve", "as Steve twitch steve_tv", "join Bob",
				"as Bob twitch bob_tv", "twitch live examplestreamer 5", "twitch viewers examplestreamer steve_tv bob_tv");
	}

	/**
	 * The reset runs before every test, so a key changed by one test never carries over;
	 * StreamerDrops null removes any per-streamer lists added earlier.
	 */
	@BeforeEach
	void settings() throws Exception {
		set("settings.yml", "DropOptions.DropChance", 100, "DropOptions.RandomDrops", 1, "DropOptions.Interval", 60,
				"DropOptions.DropsOnlyForFollower", false, "BlacklistForTwitchChannel", List.of(), "StreamerDrops", null,
				"GeneralDrops", List.of("give %player% emerald 2 | sdprivate %player% emeralds"),
				"AlwaysCommands", List.of("sdpublic %player% watched %streamer%", "[*once*] sdpublic round over %streamer%"));
		TestServer.reload();
	}

	/** Runs the lines and returns what was printed until the round's once command. */
	private static String round(String... lines) throws Exception {
		// Waits for 'round over', printed by the [*once*] AlwaysCommand when the round ends.
		assertNotNull(run("round over", lines));
		return since();
	}

	private static int drops(String player) {
		// The file is read afresh on each call; YamlConfiguration.getInt gives 0 when the key is
		// missing.
		return yaml("user.yml").getInt("User." + uuid(player) + ".DropsAmount");
	}

	@Test
	void giveRunsARoundForEachLinkedViewerAndCountsTheDrops() throws Exception {
		// Taken before the round, so the check holds whatever count earlier tests left.
		int steve = drops("Steve");
		String out = round("sd give");
		assertTrue(out.contains("Gave 2 [emerald] to Steve") && out.contains("Gave 2 [emerald] to Bob"), out);
		// The private text reaches Steve alone, while the AlwaysCommand is broadcast with %player%
		// as lowercase bob.
		assertTrue(out.contains("[to Steve] emeralds") && out.contains("[broadcast] bob watched examplestreamer"), out);
		// The [*once*] command ran a single time for both viewers.
		assertEquals(1, count(out, "round over"), out);
		// Every command, including both halves of the entry split at ' | ', was known to the
		// server.
		assertFalse(out.contains("Unknown command"), out);
		// One round raises each viewer's counter by one.
		assertEquals(steve + 1, drops("Steve"));
	}

	@Test
	void theTimerRunsTheRoundAtTheInterval() throws Exception {
		set("settings.yml", "DropOptions.Interval", 1);
		// Interval 1 makes the timer start a round on its own; up to 75 seconds are allowed for
		// it.
		TestServer.reload();
		assertNotNull(TestServer.get().waitFor("round over", 75_000));
	}

	@Test
	void dropsForAViewerWhoLeftOrIsFullAreQueuedUntilDrops() throws Exception {
		String queue = "Offline." + uuid("Bob") + ".Commands";
		// Bob leaves before the round, so his drop is stored instead of given.
		round("quit Bob", "sd give");
		// The entry is stored split at ' | ' into its two commands, with %player% still unfilled.
		assertEquals(List.of("give %player% emerald 2", "sdprivate %player% emeralds"), yaml("offlinedrops.yml").getStringList(queue));
		// 2304 stone is 36 stacks of 64, enough to fill Bob's inventory, so this round's drop is
		// queued as well.
		String out = round("join Bob", "give Bob stone 2304", "sd give");
		assertFalse(out.contains("Gave 2 [emerald] to Bob"), out);
		// Four entries: two commands from each of the two queued rounds.
		assertEquals(4, yaml("offlinedrops.yml").getStringList(queue).size());
		// /drops with a full inventory is refused and leaves the queue as it was.
		assertNotNull(run("Please empty your inventory", "as Bob drops"));
		assertEquals(4, yaml("offlinedrops.yml").getStringList(queue).size());
		// After the clear, /drops runs both queued rounds, giving emeralds twice and emptying the
		// queue.
		assertNotNull(run("offline drops are pending", "clear Bob", "as Bob drops"));
		assertEquals(2, count(since(), "Gave 2 [emerald] to Bob"));
		assertTrue(yaml("offlinedrops.yml").getStringList(queue).isEmpty());
		// 'drops info' names the same count that user.yml holds.
		assertNotNull(run("You have already received " + drops("Bob") + " drops", "as Bob drops info"));
	}

	@Test
	void randomDropGivesTheNamedViewerAndMultiRandomDropThatMany() throws Exception {
		// randomdrop names one Twitch viewer, and only Bob, linked to bob_tv, gets the drop.
		String out = round("randomdrop examplestreamer bob_tv");
		assertTrue(out.contains("Random drops were given") && out.contains("to Bob") && !out.contains("to Steve"), out);
		// The number given to multirandomdrop is how many viewers get a drop: one give line, then
		// two.
		assertEquals(1, count(round("multirandomdrop examplestreamer 1"), "Gave"));
		assertEquals(2, count(round("multirandomdrop examplestreamer 2"), "Gave"));
	}

	@Test
	void topDropsListsPlayersByAmountAndTextsReachPlayers() throws Exception {
		set("user.yml", "User." + uuid("Steve") + ".DropsAmount", 900, "User." + uuid("Bob") + ".DropsAmount", 800);
		// Counts written straight to user.yml only take effect after the reload.
		TestServer.reload();
		run("Top 9 Drops", "topdrops 9");
		// Steve's 900 is listed directly above Bob's 800, each after a rank digit, with lowercase
		// names.
		assertTrue(Pattern.compile("\\d\\. steve - 900\n\\d\\. bob - 800").matcher(since()).find(), since());
		// sdprivate texts one player, while sdpublic broadcasts to all.
		assertNotNull(run("[to Steve] hello there", "sdprivate Steve hello there"));
		assertNotNull(run("[broadcast] hi all", "sdpublic hi all"));
	}

	@Test
	void chanceSetsHowManyViewersAndRandomDropsHowManyDistinctDrops() throws Exception {
		set("settings.yml", "DropOptions.DropChance", 50, "DropOptions.RandomDrops", 2,
				"GeneralDrops", List.of("give %player% emerald 1", "give %player% diamond 1", "give %player% gold 1"));
		// Chance 50 of two viewers chooses one of them, who then gets two of the three drops.
		TestServer.reload();
		String out = round("sd give");
		// Two give lines in all, both going to the same viewer.
		assertEquals(2, count(out, "Gave 1"), out);
		assertTrue(count(out, "to Steve") == 2 || count(out, "to Bob") == 2, out);
		// No item is given twice, so the two drops are distinct.
		assertTrue(count(out, "[emerald]") < 2 && count(out, "[diamond]") < 2 && count(out, "[gold]") < 2, out);
	}

	@Test
	void streamerDropsReplaceOrAddToTheGeneralDrops() throws Exception {
		// fewer streamer drops than RandomDrops, but more general drops: the whole streamer list is given
		set("settings.yml", "DropOptions.RandomDrops", 2, "StreamerDrops.examplestreamer.Drops", List.of("give %player% gold 7"),
				"GeneralDrops", List.of("give %player% emerald 2", "give %player% emerald 2", "give %player% emerald 2"),
				"StreamerDrops.examplestreamer.IncludeGeneralDrops", false);
		TestServer.reload();
		String out = round("sd give");
		// With IncludeGeneralDrops false, only the streamer's gold is given, to both viewers, and
		// no emerald at all.
		assertTrue(out.contains("Gave 7 [gold] to Steve") && out.contains("Gave 7 [gold] to Bob") && !out.contains("emerald"), out);
		set("settings.yml", "StreamerDrops.examplestreamer.IncludeGeneralDrops", true, "DropOptions.RandomDrops", 4);
		// With the general drops included and RandomDrops 4, the pool holds one gold and three
		// emerald entries, so Steve gets both gold and emerald.
		TestServer.reload();
		out = round("sd give");
		assertTrue(out.contains("Gave 7 [gold] to Steve") && out.contains("Gave 2 [emerald] to Steve"), out);
	}

	@Test
	void onlyFollowersAndNoBlacklistedViewersGetDrops() throws Exception {
		set("settings.yml", "DropOptions.DropsOnlyForFollower", true);
		TestServer.reload();
		// Only steve_tv follows, so Bob is told that only followers get drops.
		String out = round("twitch follow examplestreamer steve_tv", "sd give");
		assertTrue(out.contains("Gave 2 [emerald] to Steve") && out.contains("[to Bob] Only followers"), out);
		assertFalse(out.contains("to Bob") && out.contains("[emerald] to Bob"), out);
		set("settings.yml", "DropOptions.DropsOnlyForFollower", false, "BlacklistForTwitchChannel", List.of("bob_tv"));
		// With the follower rule off but bob_tv blacklisted, Bob gets nothing while Steve still
		// does.
		TestServer.reload();
		out = round("sd give");
		assertTrue(out.contains("to Steve") && !out.contains("to Bob"), out);
	}
}
