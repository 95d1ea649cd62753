/*
 * Starts one server per JVM and gives the tests their tools: run() sends console lines and waits
 * for a printed text, since() returns what was printed after the last mark, and set() and yaml()
 * edit and read the plugin's YAML files, which a reload picks up. Both run() and since() call
 * settle() first, which polls the server thread, every thread's stack and the java.util.Timer
 * queues until the plugin is idle twice in a row, so output from earlier work can neither land
 * after a mark nor be missed. busy() and scheduled() read private fields of the Timer thread and
 * its queue by reflection.
 */
package com.obretix.streamingdrops;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.bukkit.configuration.file.YamlConfiguration;

import standin.server.StandInServer;
import standin.twitch.TwitchStandIn;

/**
 * One stand-in server with the Twitch stand-in for all tests of a run, started as the README start
 * does: the built plugin jar in plugins/ of a scratch folder.
 */
public final class TestServer {
	/**
	 * Null until get() first runs; from then on it is shared by every test class.
	 */
	private static StandInServer server;
	/**
	 * Scratch server folder; the plugin's own files sit under plugins/StreamingDrops.
	 */
	public static File folder;

	/**
	 * synchronized so that concurrent first calls start only one server.
	 */
	public static synchronized StandInServer get() throws Exception {
		if (server == null) {
			folder = Files.createTempDirectory("sdtest").toFile();
			System.setProperty("standin.keystore", new File(folder, "standin.p12").getPath());
			new TwitchStandIn().start();
			server = new StandInServer(folder);
			Files.createDirectories(folder.toPath().resolve("plugins"));
			// Copies the jar built to target/, so the build must have produced it before the tests
			// run.
			Files.copy(Path.of("target/StreamingDrops.jar"), folder.toPath().resolve("plugins/StreamingDrops.jar"), StandardCopyOption.REPLACE_EXISTING);
			server.start();
		}
		return server;
	}

	/**
	 * Only valid once get() has set folder.
	 */
	public static Path file(String name) {
		return folder.toPath().resolve("plugins/StreamingDrops/" + name);
	}

	/**
	 * Runs console lines once the plugin's earlier work is done, so none of its output falls after the mark,
	 * then waits for the text to be printed (null: waits for nothing).
	 */
	public static String run(String expect, String... lines) throws Exception {
		get();
		// settle() runs before mark(), so late output from earlier lines falls before the mark.
		settle();
		server.mark();
		for (String line : lines) {
			server.console(line);
		}
		// waitFor gives null after 15 seconds, which the callers' asserts turn into a failure.
		return expect == null ? null : server.waitFor(expect, 15_000);
	}

	public static List<String> log() throws Exception {
		return Files.readAllLines(folder.toPath().resolve("logs/latest.log"));
	}

	/** The lines printed since the last run(), once the work that it started is done. */
	public static String since() throws Exception {
		settle();
		return server.since();
	}

	/**
	 * Waits (30 seconds at most) until the plugin's work is done: the server thread has run what it was handed,
	 * no other thread runs the plugin's code, and no timer is running a task or holds one due within 5 seconds.
	 * It takes two such checks in a row, so that work handed from one thread to another is seen.
	 */
	private static void settle() throws Exception {
		// The 30 second limit ends the wait even if the plugin never goes idle, and settle() then
		// returns without failing.
		long end = System.currentTimeMillis() + 30_000;
		for (int quiet = 0; quiet < 2 && System.currentTimeMillis() < end;) {
			// An empty task on the server thread returns only after the tasks queued before it
			// have run.
			server.callSyncMethod(null, () -> null).get();
			// Any busy check resets the count, so only two idle checks in a row end the loop.
			quiet = busy() ? 0 : quiet + 1;
			if (quiet == 0) {
				Thread.sleep(20);
			}
		}
	}

	private static boolean busy() throws Exception {
		Class<?> timerThread = Class.forName("java.util.TimerThread"), taskQueue = Class.forName("java.util.TaskQueue");
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			Thread t = e.getKey();
			// A thread with a com.obretix.streamingdrops frame on its stack is running plugin
			// code; the calling thread is skipped because these tests live in that package too.
			if (t != Thread.currentThread() && Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith("com.obretix.streamingdrops."))) {
				return true;
			}
			if (timerThread.isInstance(t)) {
				// A timer thread that is runnable or blocked is running a task, while a waiting
				// one is idle.
				if (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED) {
					return true;
				}
				Object queue = field(timerThread, t, "queue");
				// Locked on the queue, as Timer itself does, so its size and heap do not change
				// while they are read.
				synchronized (queue) {
					// the queue is a heap from index 1: its first task is the next one due
					if ((int) field(taskQueue, queue, "size") > 0
							&& (long) field(TimerTask.class, ((Object[]) field(taskQueue, queue, "queue"))[1], "nextExecutionTime") < System.currentTimeMillis() + 5000) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** How many tasks of the named class the running timers hold. */
	public static int scheduled(String taskClass) throws Exception {
		// Counts by exact class name over the heap entries 1 to size; two live-check tasks left by
		// two reloads would count 2.
		Class<?> timerThread = Class.forName("java.util.TimerThread"), taskQueue = Class.forName("java.util.TaskQueue");
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (timerThread.isInstance(t)) {
				Object queue = field(timerThread, t, "queue");
				synchronized (queue) {
					Object[] tasks = (Object[]) field(taskQueue, queue, "queue");
					for (int i = 1; i <= (int) field(taskQueue, queue, "size"); i++) {
						n += tasks[i].getClass().getName().equals(taskClass) ? 1 : 0;
					}
				}
			}
		}
		return n;
	}

	private static Object field(Class<?> type, Object object, String name) throws Exception {
		// On JDKs that enforce module access, reading java.util's private fields needs that
		// package opened to the tests.
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(object);
	}

	/** How often part stands in text. */
	public static int count(String text, String part) {
		// The -1 limit keeps trailing empty pieces, so the piece count minus one is the number of
		// matches: 'a,b,' split on ',' gives 3 pieces, count 2; an empty text gives 0.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	/** Sets keys (key, value, key, value...) in one of the plugin's files; a reload reads them. */
	public static void set(String name, Object... keyValues) throws Exception {
		// Pairs are applied in order and a null value removes its key; an odd argument count
		// throws on the missing value.
		File file = file(name).toFile();
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		for (int i = 0; i < keyValues.length; i += 2) {
			yml.set((String) keyValues[i], keyValues[i + 1]);
		}
		yml.save(file);
	}

	public static YamlConfiguration yaml(String name) {
		// Loaded afresh each call, so it shows what the plugin last saved.
		return YamlConfiguration.loadConfiguration(file(name).toFile());
	}

	/** A player's UUID, as the offline-mode server makes it. */
	public static String uuid(String name) {
		// A version 3 name-based UUID of 'OfflinePlayer:' plus the name, matching the UUIDs that
		// Bukkit gives in offline mode.
		return java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString();
	}

	public static void reload() throws Exception {
		// Waits for the reload message only, not for the bot to rejoin, which BotIT waits for
		// separately.
		run("successfully reloaded", "sd reload");
	}
}
