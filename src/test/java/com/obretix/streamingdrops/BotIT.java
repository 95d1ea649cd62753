/*
 * Drives the plugin's Twitch chat bot through console lines on the shared TestServer, with Alex
 * linked to examplestreamer and opped and Vic linked to viewer1 once for the whole class. Before
 * every test the bot's chatbot.yml and rewards.yml keys are rewritten and the plugin reloaded, and
 * the reload waits until the new bot has joined the streamer's channel, so each test starts from
 * one known bot state. Most tests call activate() first, which types the key from /sdsettings into
 * the streamer's chat when it is not yet active. Each check then waits for a printed line that can
 * only appear once the bot has handled everything sent before it.
 */
package com.obretix.streamingdrops;

import static com.obretix.streamingdrops.TestServer.count;
import static com.obretix.streamingdrops.TestServer.run;
import static com.obretix.streamingdrops.TestServer.set;
import static com.obretix.streamingdrops.TestServer.since;
import static com.obretix.streamingdrops.TestServer.yaml;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Twitch bot of examplestreamer, whose streamer Alex is in game; viewer1 is Vic's channel. */
class BotIT {
	/**
	 * Prefix of each message the bot posts in examplestreamer's chat as the server prints it;
	 * checks wait for this prefix plus the expected text.
	 */
	private static final String CHANNEL = "[twitch #examplestreamer] standinbot: ";

	@BeforeAll
	static void streamerAndViewer() throws Exception {
		// A null expect makes run() wait for nothing, but the settle() inside the next run() still
		// lets these joins and links finish first.
		run(null, "join Alex", "as Alex twitch examplestreamer", "op Alex", "join Vic", "as Vic twitch viewer1");
	}

	/**
	 * Twitch.drops is cleared first because one test sets it to false; with the section gone, the
	 * later keys rebuild it, since set() applies the pairs in order. Cooldown 0 lets the same
	 * viewer run commands back to back.
	 */
	@BeforeEach
	void botSettings() throws Exception {
		set("ChatBot/chatbot.yml", "Twitch.drops", null, "Twitch.drops.Channels", List.of("examplestreamer"), "Twitch.drops.ChannelExecuteWhitelist", List.of(),
				"Twitch.drops.Cooldown", 0);
		set("ChatBot/rewards.yml", "Twitch.examplestreamer.EnableBotCommands", true, "Twitch.examplestreamer.ShowDropMessage", true,
				"Twitch.examplestreamer.ShowTwitchChat", true);
		// Uses this class's reload, which waits for the bot's join, not TestServer.reload.
		reload();
	}

	/**
	 * Reloads and waits until the new bot is in the streamer's chat. The bot joins a little after the reload's
	 * work is done, so every reload here waits for it, and no late join of an earlier bot is taken for this one.
	 */
	private static void reload() throws Exception {
		assertNotNull(run("[twitch] standinbot joined #examplestreamer", "sd reload"));
	}

	/**
	 * A chat line that the bot does not run as a command is shown to the streamer in game instead (the chat
	 * is shown in these tests), so the bot is past it once that line is printed.
	 */
	private static void notRun(String user, String text) throws Exception {
		// If the line is never shown, run() gives null after 15 seconds and the assert fails.
		assertNotNull(run("[to Alex] " + user + ": " + text, "twitch chat examplestreamer " + user + " " + text));
	}

	/**
	 * Opens the streamer's settings menu and takes the first '?' followed by eight lowercase hex
	 * digits from its output, which is the key whether it is still being asked for or already
	 * shown as his; fails with the printed lines when none appears.
	 */
	private static String key() throws Exception {
		run("Settings ]", "as Alex sdsettings");
		Matcher m = Pattern.compile("\\?[0-9a-f]{8}").matcher(since());
		assertTrue(m.find(), since());
		return m.group();
	}

	private static void activate() throws Exception {
		String key = key();
		// When the menu already shows 'Your key:' the bot is active and nothing is typed;
		// otherwise the streamer posts the key, and a bot line starting with it marks activation
		// done.
		if (!since().contains("Your key:")) {
			assertNotNull(run(CHANNEL + key, "twitch chat examplestreamer examplestreamer " + key));
		}
	}

	@Test
	void theKeyTypedByTheStreamerInHisChatActivatesTheBot() throws Exception {
		Files.delete(TestServer.file("ChatBot/.doNotTouch.sd")); // fetched again: no key is active
		// The reload makes the plugin fetch the key again, so the menu now asks for it.
		reload();
		String key = key();
		assertTrue(since().contains("Please enter the following key"), since());
		// a wrong key from the streamer, the right one from a viewer: the bot is past both once the viewer's is shown
		assertNotNull(run("[to Alex] viewer1: " + key, "twitch chat examplestreamer examplestreamer ?00000000", "twitch chat examplestreamer viewer1 " + key));
		// Neither earlier line activated the bot, since the menu still asks for the key.
		assertNotNull(run("Please enter the following key", "as Alex sdsettings"));
		// Only the right key typed by the streamer himself gets the bot's answer in chat.
		assertNotNull(run(CHANNEL + key, "twitch chat examplestreamer examplestreamer " + key));
		reload();
		// After another reload the menu shows it to Alex as his key, so activation outlasts a
		// reload.
		assertNotNull(run("[to Alex] Your key: " + key, "as Alex sdsettings"));
	}

	@Test
	void sendTwitchPostsOnlyWhileDropMessagesAreShown() throws Exception {
		set("settings.yml", "Debug", true);
		// Debug is read on reload; it makes the plugin log each message it holds back, and the end
		// of the test turns it off and reloads again.
		reload();
		activate();
		assertNotNull(run(CHANNEL + "hello viewers", "sendtwitch examplestreamer hello viewers"));
		// The menu command writes ShowDropMessage false to rewards.yml, which the next line
		// checks; botSettings() sets it back to true before the next test.
		assertNotNull(run("[to Alex] The value was set!", "as Alex sdsettings enabledropsmessages false"));
		assertFalse(yaml("ChatBot/rewards.yml").getBoolean("Twitch.examplestreamer.ShowDropMessage"));
		// run() waits for the debug line, and no bot line follows, so the message was held back.
		assertNotNull(run("[StreamingDrops Debug] Twitch message not sent to examplestreamer", "sendtwitch examplestreamer not shown"));
		assertFalse(since().contains(CHANNEL), since());
		set("settings.yml", "Debug", false);
		reload();
	}

	@Test
	void chatCommandsRunTheirMinecraftCommandsWhereEnabled() throws Exception {
		activate();
		// With the channel listed and commands enabled, !drops is answered with '@viewer1 has
		// received'.
		assertNotNull(run(CHANNEL + "@viewer1 has received", "twitch chat examplestreamer viewer1 !drops"));
		set("ChatBot/chatbot.yml", "Twitch.drops.Channels", List.of("otherstreamer"));
		// Channels now lists only otherstreamer, so examplestreamer's chat runs no command and the
		// line reaches Alex as plain chat.
		reload();
		notRun("viewer1", "!drops");
		set("ChatBot/chatbot.yml", "Twitch.drops", false);
		// Setting Twitch.drops itself to false replaces the whole section.
		reload();
		notRun("viewer1", "!drops");
		// Restores the section and reloads before the menu toggle is tried on its own.
		botSettings();
		// EnableBotCommands set off through the menu blocks the command as well.
		run("The value was set!", "as Alex sdsettings enablecommands false");
		notRun("viewer1", "!drops");
	}

	@Test
	void aViewerWaitsTheCooldownBetweenChatCommandsAndTheStreamerDoesNot() throws Exception {
		set("ChatBot/chatbot.yml", "Twitch.drops.Cooldown", 2);
		// A cooldown of 2 seconds, matched by the 2000 ms sleep below.
		reload();
		activate();
		String chat = "twitch chat examplestreamer ";
		// Two passes: the second, after the cooldown has run out, shows the viewer may use the
		// command again.
		for (int use = 0; use < 2; use++) {
			if (use > 0) {
				Thread.sleep(2000); // the cooldown runs out
			}
			// the bot takes the lines in order: it is past the commands once the last line is shown
			assertNotNull(run("[to Alex] viewer1: done", chat + "viewer1 !drops", chat + "viewer1 !drops", chat + "examplestreamer !drops",
					chat + "examplestreamer !drops", chat + "viewer1 done"));
			// The bot's answer to viewer1 gets its own wait of up to 15 seconds.
			assertNotNull(TestServer.get().waitFor(CHANNEL + "@viewer1 has received", 15_000));
			// Of the viewer's two !drops, exactly one reached Alex as plain chat: one ran and the
			// other was held by the cooldown.
			assertEquals(1, count(since(), "[to Alex] viewer1: !drops"), since());
			// Neither of the streamer's two lines was passed on as chat, so both ran and the
			// streamer has no cooldown.
			assertFalse(since().contains("[to Alex] examplestreamer: !drops"), since());
		}
	}

	@Test
	void aRedemptionRunsTheRewardForTheViewerOrTheNamedOne() throws Exception {
		// Wes is linked to viewer2, and examplestreamer goes live for the redemptions.
		run(null, "join Wes", "as Wes twitch viewer2", "twitch live examplestreamer 4");
		// A Minecraft Drop redemption by viewer1 gives the reward to Vic, the player linked to
		// viewer1.
		assertNotNull(run("to Vic", "twitch redeem examplestreamer viewer1 Minecraft Drop"));
		// The text '| for @viewer2' sends the reward to Wes, linked to viewer2, instead of the
		// redeemer.
		assertNotNull(run("to Wes", "twitch redeem examplestreamer viewer1 Minecraft Drop | for @viewer2"));
		// Offline again, so later tests do not find the stream live.
		run(null, "twitch offline examplestreamer");
	}

	@Test
	void twitchChatReachesTheStreamerWhileShown() throws Exception {
		activate();
		assertNotNull(run("[to Alex] viewer1: hi there", "twitch chat examplestreamer viewer1 hi there"));
		// The line reaches Alex exactly as typed, '&' included.
		assertNotNull(run("[to Alex] viewer1: we stayed at a B&B", "twitch chat examplestreamer viewer1 we stayed at a B&B"));
		run("The value was set!", "as Alex sdsettings enabletwitchchat false");
		// the bot answers the command only after it is past the line before it
		assertNotNull(run(CHANNEL + "@viewer1 has received", "twitch chat examplestreamer viewer1 hidden", "twitch chat examplestreamer viewer1 !drops"));
		// Nothing from viewer1 reached Alex, neither the plain line nor the command.
		assertFalse(since().contains("[to Alex] viewer1"), since());
	}

	@Test
	void settingsMenuOffersEachToggle() throws Exception {
		run("Settings ]", "as Alex sdsettings");
		// Each of the three toggle rows is named in the menu text.
		for (String row : List.of("bot commands", "drop message", "Twitch Chat")) {
			assertTrue(since().contains(row), since());
		}
		for (String toggle : List.of("enablecommands", "enabledropsmessages", "enabletwitchchat")) {
			// Each toggle offers a clickable true command and, after the ✗ mark, a clickable false
			// command.
			assertTrue(since().contains("[click: /sdsettings " + toggle + " true] | 「✗」 [click: /sdsettings " + toggle + " false]"), since());
		}
		// Vic is not op, so the menu is refused to him.
		assertNotNull(run("[to Vic] You do not have the permission", "as Vic sdsettings"));
	}
}
