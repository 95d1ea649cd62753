package com.obretix.streamingdrops;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import standin.server.StandInServer;
import standin.twitch.TwitchStandIn;

/**
 * One stand-in server with the Twitch stand-in for all tests of a run, started as the README start
 * does: the built plugin jar in plugins/ of a scratch folder.
 */
public final class TestServer {
	private static StandInServer server;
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
		for (String line : lines) {
			server.console(line);
		}
		return expect == null ? null : server.waitFor(expect, 15_000);
	}
}
