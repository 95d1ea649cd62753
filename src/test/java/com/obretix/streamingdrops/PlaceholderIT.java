/*
 * Checks the values of the plugin's %streamingdrops_...% placeholders through 'papi parse' console
 * lines. Una is linked to una_tv with 99,999 drops, Alex streams examplestreamer with 3 drops, and
 * the drop interval is 60.
 */
package com.obretix.streamingdrops;

import static com.obretix.streamingdrops.TestServer.run;
import static com.obretix.streamingdrops.TestServer.set;
import static com.obretix.streamingdrops.TestServer.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** %streamingdrops_...% through the PlaceholderAPI stand-in: Alex streams examplestreamer, Una watches. */
class PlaceholderIT {

	@BeforeAll
	static void players() throws Exception {
		run(null, "join Alex", "as Alex twitch examplestreamer", "join Una", "as Una twitch una_tv");
		set("user.yml", "User." + uuid("Una") + ".DropsAmount", 99_999, "User." + uuid("Alex") + ".DropsAmount", 3);
		set("settings.yml", "DropOptions.Interval", 60);
		TestServer.reload();
	}

	private static String papi(String player, String param) throws Exception {
		// The marker is both what run() waits for and where the value starts, so an empty value
		// comes back as an empty string.
		String marker = player + "." + param + "=";
		String line = run(marker, "papi parse " + player + " " + marker + "%streamingdrops_" + param + "%");
		return line.substring(line.indexOf(marker) + marker.length());
	}

	@Test
	void playerValues() throws Exception {
		assertEquals("60", papi("Una", "nextdroptime"));
		assertEquals("una_tv", papi("Una", "twitch"));
		assertEquals("99999", papi("Una", "dropamount"));
		assertEquals("◄✪►", papi("Una", "topdropsprefix"));
		// Una, with 99,999 drops, gets the prefix, while Alex with 3 gets none.
		assertEquals("", papi("Alex", "topdropsprefix"));
	}

	@Test
	void liveValuesOnlyForALiveStreamer() throws Exception {
		// The 'sd live' check picks up the offline state before any value is read.
		run(null, "twitch offline examplestreamer", "sd live");
		assertEquals("", papi("Alex", "streamerlivetag"));
		assertEquals("", papi("Alex", "generaldropamount"));
		// The _alex suffix asks for a named player's live tag.
		assertEquals("[Offline]", papi("Una", "streamerlivetag_alex"));
		run(null, "twitch live examplestreamer 2", "sd live");
		assertEquals("[Live]", papi("Alex", "streamerlivetag"));
		// The value is the number of GeneralDrops entries in settings.yml.
		assertEquals(Integer.toString(TestServer.yaml("settings.yml").getStringList("GeneralDrops").size()), papi("Alex", "generaldropamount"));
		assertTrue(papi("Alex", "senddrops").matches("\\d+"));
		// Una does not stream, so her own live values stay empty.
		assertEquals("", papi("Una", "streamerlivetag"));
		assertEquals("", papi("Una", "senddrops"));
		assertEquals("[Live]", papi("Una", "streamerlivetag_alex"));
		// A name that streams nothing gives [Offline].
		assertEquals("[Offline]", papi("Una", "streamerlivetag_nobody"));
		run(null, "twitch offline examplestreamer");
	}
}
