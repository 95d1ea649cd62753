package com.obretix.streamingdrops;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

import standin.server.StandInServer;
import standin.twitch.TwitchStandIn;

/**
 * One stand-in server with the Twitch stand-in for all tests of a run, started as the README start
 * does: the built plugin jar in plugins/ of a scratch folder.
 */
public final class TestServer {
	private static StandInServer server;
	private static int markLine;
	public static File folder;

	public static synchronized StandInServer get() throws Exception {
		if (server == null) {
			folder = Files.createTempDirectory("sdtest").toFile();
			System.setProperty("standin.keystore", new File(folder, "standin.p12").getPath());
			new TwitchStandIn().start();
			server = new StandInServer(folder);
			Files.createDirectories(folder.toPath().resolve("plugins"));
			Files.copy(Path.of("target/StreamingDrops.jar"), folder.toPath().resolve("plugins/StreamingDrops.jar"), StandardCopyOption.REPLACE_EXISTING);
			server.start();
		}
		return server;
	}

	public static Path file(String name) {
		return folder.toPath().resolve("plugins/StreamingDrops/" + name);
	}

	/** Runs console lines, then waits for the text to be printed (null: waits for nothing). */
	public static String run(String expect, String... lines) throws Exception {
		get().mark();
		markLine = log().size();
		for (String line : lines) {
			server.console(line);
		}
		return expect == null ? null : server.waitFor(expect, 15_000);
	}

	public static List<String> log() throws Exception {
		return Files.readAllLines(folder.toPath().resolve("logs/latest.log"));
	}

	/** The lines printed since the last run(). */
	public static String since() throws Exception {
		List<String> lines = log();
		return String.join("\n", lines.subList(markLine, lines.size()));
	}

	/** Sets keys (key, value, key, value...) in one of the plugin's files; a reload reads them. */
	public static void set(String name, Object... keyValues) throws Exception {
		File file = file(name).toFile();
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		for (int i = 0; i < keyValues.length; i += 2) {
			yml.set((String) keyValues[i], keyValues[i + 1]);
		}
		yml.save(file);
	}

	public static YamlConfiguration yaml(String name) {
		return YamlConfiguration.loadConfiguration(file(name).toFile());
	}

	/** A player's UUID, as the offline-mode server makes it. */
	public static String uuid(String name) {
		return java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString();
	}

	public static void reload() throws Exception {
		run("successfully reloaded", "sd reload");
	}
}
