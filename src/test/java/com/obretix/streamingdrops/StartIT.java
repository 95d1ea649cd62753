/*
 * Checks the first start of the shared TestServer: the plugin writes its six files, logs that
 * version 1.0.0 is enabled, and fills settings.yml and chatbot.yml with defaults; a new player can
 * then link, and sdpublic is refused to him without op.
 */
package com.obretix.streamingdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class StartIT {

	@Test
	void enablesAndWritesItsFilesWithDefaults() throws Exception {
		// Starts the server if no earlier test class has, since tests may run in any order.
		TestServer.get();
		for (String name : List.of("settings.yml", "messages.yml", "user.yml", "offlinedrops.yml", "ChatBot/rewards.yml", "ChatBot/chatbot.yml")) {
			assertTrue(Files.exists(TestServer.file(name)), name);
		}
		assertTrue(Files.readString(TestServer.folder.toPath().resolve("logs/latest.log")).contains("Version 1.0.0 is enabled!"));
		YamlConfiguration settings = YamlConfiguration.loadConfiguration(TestServer.file("settings.yml").toFile());
		assertEquals(List.of("examplestreamer"), settings.getStringList("AllowedStreamers"));
		assertEquals(60, settings.getInt("DropOptions.Interval"));
		YamlConfiguration chatbot = YamlConfiguration.loadConfiguration(TestServer.file("ChatBot/chatbot.yml").toFile());
		assertEquals(15, chatbot.getInt("Twitch.drops.Cooldown"));
		assertNotNull(TestServer.run("linked to your Twitch Channel", "join Steve", "as Steve twitch steve_tv"));
		assertNotNull(TestServer.run("[to Steve] You do not have the permission", "as Steve sdpublic hi"));
	}
}
