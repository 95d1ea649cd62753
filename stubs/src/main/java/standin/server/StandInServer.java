// Stand-in for the Minecraft server (the Spigot host, not served): loads the plugin jars, runs their commands,
// events and tasks on one main thread, and prints what players and the console would see.
package standin.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Predicate;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
	private static final List<Predicate<String>> HANDLERS = new CopyOnWriteArrayList<>();
	private static volatile StandInServer current;

	private final File folder;
	private final PrintWriter log;
	private final List<String> lines = new ArrayList<>();
	private int mark;
	private final Logger logger = Logger.getAnonymousLogger();
	private volatile Thread mainThread;
	private final ExecutorService main = Executors.newSingleThreadExecutor(r -> mainThread = new Thread(r, "Server thread"));
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final Map<String, Cmd> commands = new HashMap<>();
	private final List<Object[]> listeners = new CopyOnWriteArrayList<>();
	private final Map<String, StandInPlayer> players = new ConcurrentHashMap<>();
	/** Permissions that plugin.yml gives everyone (`default: true`), lowercased. */
	final Set<String> everyone = new HashSet<>();

	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public void sendMessage(String message) {
			print(ChatColor.stripColor(message));
		}

		// True for every permission here, even one whose plugin.yml default is false, which Bukkit
		// denies the console as it does any op.
		public boolean hasPermission(String name) {
			return true;
		}

		public boolean isOp() {
			return true;
		}

		public Spigot spigot() {
			return c -> print(text(c));
		}
	};

	private record Cmd(JavaPlugin plugin, Command command, String usage) {
	}

	public StandInServer(File folder) {
		this.folder = folder.getAbsoluteFile();
		System.setProperty("user.dir", this.folder.getPath());
		new File(this.folder, "plugins").mkdirs();
		new File(this.folder, "logs").mkdirs();
		try {
			log = new PrintWriter(new FileWriter(new File(this.folder, "logs/latest.log"), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		current = this;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord r) {
				StringWriter trace = new StringWriter();
				if (r.getThrown() != null) {
					r.getThrown().printStackTrace(new PrintWriter(trace));
				}
				print((new SimpleFormatter().formatMessage(r) + "\n" + trace).trim());
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	/** stdout, this server's logs/latest.log and the buffer that waitFor reads. */
	public static void print(String line) {
		StandInServer s = current;
		if (s == null) {
			System.out.println(line);
			return;
		}
		synchronized (s.lines) {
			System.out.println(line);
			s.log.println(line);
			s.log.flush();
			s.lines.add(line);
			s.lines.notifyAll();
		}
	}

	public static void addConsoleHandler(Predicate<String> handler) {
		HANDLERS.add(handler);
	}

	public void mark() {
		synchronized (lines) {
			mark = lines.size();
		}
	}

	/** The lines printed since the last mark(). */
	public String since() {
		synchronized (lines) {
			return String.join("\n", lines.subList(mark, lines.size()));
		}
	}

	/** The first line printed since the last mark() that contains text, or null after millis. */
	public String waitFor(String text, long millis) {
		long end = System.currentTimeMillis() + millis;
		synchronized (lines) {
			for (int i = mark;;) {
				for (; i < lines.size(); i++) {
					if (lines.get(i).contains(text)) {
						return lines.get(i);
					}
				}
				long left = end - System.currentTimeMillis();
				try {
					if (left <= 0) {
						return null;
					}
					lines.wait(left);
				} catch (InterruptedException e) {
					return null;
				}
			}
		}
	}

	/** Text of chat components, colours stripped, with their click commands and links. */
	static String text(BaseComponent... components) {
		StringBuilder b = new StringBuilder();
		for (BaseComponent c : components) {
			b.append(ChatColor.stripColor(c.toPlainText()));
			ClickEvent click = c.getClickEvent();
			if (click != null && !click.getValue().isEmpty()) {
				b.append(click.getAction() == ClickEvent.Action.OPEN_URL ? " [url: " : " [click: ").append(click.getValue()).append(']');
			}
		}
		return b.toString();
	}

	public void start() {
		Bukkit.setServer(this);
		JavaPlugin papi = new JavaPlugin() {
		};
		papi.init(new PluginDescriptionFile(Map.of("name", "PlaceholderAPI", "version", "2.11.5")), new File(folder, "plugins/PlaceholderAPI"));
		plugins.put("PlaceholderAPI", papi);
		List<Map<String, Object>> pending = new ArrayList<>();
		try {
			for (File jar : new File(folder, "plugins").listFiles((d, n) -> n.endsWith(".jar"))) {
				try (JarFile j = new JarFile(jar)) {
					Map<String, Object> yml = new Yaml().load(j.getInputStream(j.getEntry("plugin.yml")));
					yml.put("jar", jar);
					pending.add(yml);
				}
			}
			// Only softdepend orders loading here; Spigot also honours depend and loadbefore and
			// skips a plugin whose depend is missing.
			while (!pending.isEmpty()) {
				// a plugin waits for the pending plugins it softdepends on
				Map<String, Object> next = pending.stream().filter(y -> pending.stream().noneMatch(p -> ((List<?>) y.getOrDefault("softdepend", List.of()))
						.contains(p.get("name")))).findFirst().orElse(pending.get(0));
				pending.remove(next);
				load(next);
			}
		} catch (Exception e) {
			// A plugin that fails to load ends the whole start here; Spigot logs that plugin and
			// goes on loading the rest.
			throw new RuntimeException(e);
		}
		call(() -> {
			for (JavaPlugin p : plugins.values()) {
				Thread.currentThread().setContextClassLoader(p.getClass().getClassLoader());
				try {
					p.setEnabled(true);
				} catch (Throwable t) {
					logger.log(Level.SEVERE, "Error occurred while enabling " + p.getDescription().getName(), t);
					p.setEnabled(false);
				}
			}
			return null;
		});
	}

	@SuppressWarnings("unchecked")
	private void load(Map<String, Object> yml) throws Exception {
		// classes come from the plugin's jar first, so each server gets them fresh; the rest from the server
		ClassLoader loader = new URLClassLoader(new URL[] { ((File) yml.get("jar")).toURI().toURL() }, getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					if (c == null) {
						try {
							// Spigot's plugin loader asks the server's loader before the jar, so
							// there a class found in both comes from the server.
							c = findClass(name);
						} catch (ClassNotFoundException e) {
							c = super.loadClass(name, resolve);
						}
					}
					return c;
				}
			}
		};
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		PluginDescriptionFile description = new PluginDescriptionFile(yml);
		plugin.init(description, new File(folder, "plugins/" + description.getName()));
		// Commands registered below replace same-named ones of earlier plugins and skip aliases;
		// Spigot keeps the first owner and registers aliases.
		plugins.put(description.getName(), plugin);
		((Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of())).forEach((name, c) -> commands.put(name.toLowerCase(),
				new Cmd(plugin, new Command(name) {
				}, c == null || c.get("usage") == null ? "" : c.get("usage").toString())));
		((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of())).forEach((name, p) -> {
			// Only default: true reaches non-ops here; Spigot also reads not op defaults and child
			// permissions.
			if (p != null && "true".equals(String.valueOf(p.get("default")))) {
				everyone.add(name.toLowerCase());
			}
		});
	}

	/** Runs on the main thread and waits for the result. */
	private <T> T call(Callable<T> task) {
		try {
			return Thread.currentThread() == mainThread ? task.call() : main.submit(task).get();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A console line: first offered to the console handlers, else run on the main thread. */
	public void console(String line) {
		for (Predicate<String> handler : HANDLERS) {
			if (handler.test(line)) {
				return;
			}
		}
		if (line.startsWith("tab ")) {
			// tab <player|console> <partial command line>: the completions that sender gets, in order
			String[] a = line.split(" ", 3);
			try {
				List<String> found = tabComplete(a[1].equalsIgnoreCase("console") ? null : online(a[1]).name, a.length > 2 ? a[2] : "");
				print("[tab] " + (found == null ? "unknown command" : found.isEmpty() ? "(none)" : String.join(", ", found)));
			} catch (IllegalArgumentException e) {
				print(e.getMessage());
			}
			return;
		}
		call(() -> dispatchCommand(console, line));
	}

	public void stop() {
		call(() -> {
			List<JavaPlugin> list = new ArrayList<>(plugins.values());
			Collections.reverse(list);
			for (JavaPlugin p : list) {
				try {
					// Disabling here only runs onDisable; Spigot also unregisters the plugin's
					// listeners and cancels its tasks.
					p.setEnabled(false);
				} catch (Throwable t) {
					logger.log(Level.SEVERE, "Error occurred while disabling " + p.getDescription().getName(), t);
				}
			}
			return null;
		});
		main.shutdown();
	}

	/** Tab completion as the player (null: the console) would get it for line, e.g. "sd streamer ". */
	public List<String> tabComplete(String player, String line) {
		CommandSender sender = player == null ? console : players.get(player.toLowerCase());
		String[] a = line.replaceFirst("^/", "").split(" ", -1);
		Cmd c = commands.get(a[0].toLowerCase());
		String[] args = Arrays.copyOfRange(a, 1, a.length);
		// A null from the plugin is passed on here; Spigot instead offers the names of online
		// players.
		return c == null ? null : call(() -> c.plugin().onTabComplete(sender, c.command(), a[0], args));
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] a = commandLine.trim().replaceFirst("^/", "").split(" ");
		String label = a[0].toLowerCase();
		String[] args = Arrays.copyOfRange(a, 1, a.length);
		Cmd c = commands.get(label);
		try {
			// No plugin.yml permission is checked before onCommand here; Spigot refuses a sender
			// who lacks a command's permission.
			if (c != null) {
				if (!c.plugin().onCommand(sender, c.command(), label, args) && !c.usage().isEmpty()) {
					for (String usage : c.usage().replace("<command>", label).split("\n")) {
						sender.sendMessage(usage);
					}
				}
				return true;
			}
			if (sender.isOp() && builtIn(sender, label, args)) {
				return true;
			}
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} catch (Throwable t) {
			if (c == null) {
				sender.sendMessage(t instanceof IllegalArgumentException ? t.getMessage() : "Incorrect argument for command");
			} else {
				logger.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "'", t);
				sender.sendMessage("An internal error occurred while attempting to perform this command");
			}
		}
		return false;
	}

	private StandInPlayer known(String name) {
		return players.computeIfAbsent(name.toLowerCase(), n -> new StandInPlayer(this, name));
	}

	private StandInPlayer online(String name) {
		StandInPlayer p = players.get(name.toLowerCase());
		if (p == null || !p.online) {
			throw new IllegalArgumentException("No player was found");
		}
		return p;
	}

	private void quit(StandInPlayer p) {
		callEvent(new PlayerQuitEvent(p));
		p.online = false;
		print(p.name + " left the game");
	}

	/** The server's own console commands. */
	private boolean builtIn(CommandSender sender, String label, String[] a) {
		String rest = String.join(" ", Arrays.copyOfRange(a, Math.min(1, a.length), a.length));
		switch (label) {
		case "list" -> sender.sendMessage("There are " + getOnlinePlayers().size() + " of a max of 20 players online: "
				+ String.join(", ", getOnlinePlayers().stream().map(Player::getName).toList()));
		case "join" -> {
			StandInPlayer p = known(a[0]);
			if (p.banned) {
				sender.sendMessage(p.name + " is banned");
			} else if (!p.online) {
				p.online = true;
				p.world = a.length > 1 ? a[1] : "world";
				callEvent(new PlayerJoinEvent(p));
				print(p.name + " joined the game");
			}
		}
		case "quit" -> quit(online(a[0]));
		case "as" -> dispatchCommand(online(a[0]), rest);
		case "give" -> {
			StandInPlayer p = online(a[0]);
			int count = a.length > 2 ? Integer.parseInt(a[2]) : 1;
			p.give(a[1], count);
			sender.sendMessage("Gave " + count + " [" + a[1] + "] to " + p.name);
		}
		case "clear" -> {
			StandInPlayer p = online(a[0]);
			Arrays.fill(p.items, null);
			Arrays.fill(p.counts, 0);
			sender.sendMessage("Cleared the inventory of " + p.name);
		}
		case "op", "deop" -> {
			known(a[0]).op = label.equals("op");
			sender.sendMessage(label.equals("op") ? "Made " + a[0] + " a server operator" : "Made " + a[0] + " no longer a server operator");
		}
		case "ban" -> {
			StandInPlayer p = known(a[0]);
			p.banned = true;
			sender.sendMessage("Banned " + p.name);
			if (p.online) {
				callEvent(new PlayerKickEvent(p));
				quit(p);
			}
		}
		case "papi" -> {
			// papi parse <player> <text>
			String text = String.join(" ", Arrays.copyOfRange(a, 2, a.length));
			StandInPlayer p = players.getOrDefault(a[1].toLowerCase(), new StandInPlayer(this, a[1]));
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', PlaceholderAPI.setPlaceholders(p, text)));
		}
		case "stop" -> stop();
		default -> {
			return false;
		}
		}
		return true;
	}

	public void callEvent(Event event) {
		for (Object[] l : listeners) {
			Method m = (Method) l[1];
			// Each handler whose parameter type fits the event runs, in registration order; Spigot
			// orders by priority and needs a handler list on that type.
			if (m.getParameterTypes()[0].isInstance(event)) {
				try {
					m.invoke(l[0], event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					logger.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + l[0].getClass().getName(),
							e instanceof InvocationTargetException ? e.getCause() : e);
				}
			}
		}
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// Only methods declared in the listener's own class count, and the plugin is ignored;
		// Spigot also takes inherited public methods and refuses a disabled plugin.
		for (Method m : listener.getClass().getDeclaredMethods()) {
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
				m.setAccessible(true);
				listeners.add(new Object[] { listener, m });
			}
		}
	}

	@Override
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	private Runnable guard(Runnable task) {
		return () -> {
			try {
				task.run();
			} catch (Throwable t) {
				logger.log(Level.WARNING, "A task generated an exception", t);
			}
		};
	}

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		// The plugin is ignored here; Bukkit throws when a disabled plugin schedules a task.
		Future<?> f = main.submit(guard(task));
		return () -> f.cancel(false);
	}

	@Override
	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		Thread t = new Thread(guard(task), "Async task");
		t.start();
		// Cancelling interrupts the task's thread here; Bukkit does not interrupt a task already
		// running.
		return t::interrupt;
	}

	@Override
	public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task) {
		return main.submit(task);
	}

	@Override
	public String getName() {
		return "StandIn";
	}

	@Override
	public String getVersion() {
		return "StandIn (MC: 1.20.4)";
	}

	@Override
	public String getBukkitVersion() {
		return "1.20.4-R0.1-SNAPSHOT";
	}

	@Override
	public boolean getOnlineMode() {
		return false;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return players.values().stream().filter(p -> p.online).toList();
	}

	@Override
	public Player getPlayer(String name) {
		// Only a whole name, in any case, matches here; Bukkit's getPlayer also accepts the start
		// of an online player's name.
		StandInPlayer p = players.get(name.toLowerCase());
		return p != null && p.online ? p : null;
	}

	@Override
	public OfflinePlayer getOfflinePlayer(UUID id) {
		return players.values().stream().filter(p -> p.id.equals(id)).findFirst().orElseGet(() -> new StandInPlayer(this, null, id));
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public int broadcastMessage(String message) {
		print("[broadcast] " + ChatColor.stripColor(message));
		return getOnlinePlayers().size();
	}

	@Override
	public Server.Spigot spigot() {
		return c -> print("[broadcast] " + text(c));
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	/** Runs in the current directory; reads console lines from stdin until `stop`. */
	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(new File(System.getProperty("user.dir")));
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			if (!line.isBlank()) {
				server.console(line.stripLeading());
			}
		}
		server.stop();
		System.exit(0);
	}
}
