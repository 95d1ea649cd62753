/*
 * Central hub of the plugin: it builds and holds the config-file wrappers, the Twitch-to-Minecraft
 * lookup maps, the top-drops ranking and the timers, and hands itself to the async tasks and
 * services that need that shared state. The constructor calls pluginReload, which recreates the
 * file wrappers and rebuilds the lookup maps from the user file. It then schedules a Twitch
 * connection task and, unless told to skip, restarts the timer service and the five-minute live
 * checker. The remaining methods read this state to map Twitch names to players, pick the
 * streamers whose drops apply, and build chat components and broadcasts; commands are handed to
 * the Bukkit scheduler so they run on the main server thread.
 */
package com.obretix.streamingdrops.service;

import com.obretix.streamingdrops.async.AsyncLiveChecker;
import com.obretix.streamingdrops.async.AsyncService;
import com.obretix.streamingdrops.async.AsyncTwitchConnection;
import com.obretix.streamingdrops.async.RunBukkitCommand;
import com.obretix.streamingdrops.base.DefaultValue;
import com.obretix.streamingdrops.base.DropsUser;
import com.obretix.streamingdrops.base.MenuItem;
import com.obretix.streamingdrops.base.MinecraftUser;
import com.obretix.streamingdrops.file.LogDrops;
import com.obretix.streamingdrops.file.Messages;
import com.obretix.streamingdrops.file.OfflineDrops;
import com.obretix.streamingdrops.file.Settings;
import com.obretix.streamingdrops.file.TwitchChatBot;
import com.obretix.streamingdrops.file.TwitchRewards;
import com.obretix.streamingdrops.file.User;
import com.obretix.streamingdrops.placeholderapi.StreamingDropsPlaceholderAPI;
import com.obretix.streamingdrops.twitch.bot.StreamingDropsBot;
import com.obretix.streamingdrops.twitch.bot.UserContainer;
import com.obretix.streamingdrops.twitch.service.TwitchRegisterService;
import com.obretix.streamingdrops.twitch.service.TwitchService;
import com.obretix.streamingdrops.updater.UpdateManager;

import de.themoep.minedown.MineDown;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.Timer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jasypt.util.text.StrongTextEncryptor;

public class Service {

	private JavaPlugin plugin;
	private UpdateChecker updateChecker;
	private Settings settings;
	private User user;
	private Messages messages;
	private TwitchService twitchService;
	private LogDrops logDrops;

	private TwitchRewards twitchRewards;
	private TwitchChatBot twitchChatBot;

	// Twitch to UUID
	private HashMap<String, String> offlineSupport;
	// Minecraft Name to MinecraftUser
	private HashMap<String, MinecraftUser> mcTwitchMapper;
	private OfflineDrops offlineDrops;
	/**
	 * Maps player UUID strings to player names, built only in pluginReload from the players online
	 * at that moment; nothing in this class updates it afterwards.
	 */
	private HashMap<String, String> onlineList;

	// Timer and timing on user
	private AsyncService asyncService;
	/**
	 * Reset to 0 whenever the timer service is restarted; otherwise changed only through
	 * setCurrentTimer.
	 */
	private int currentTimer = 0;


	// TopDrops value
	private int topDropAmount;
	/**
	 * Replaced by an empty set on every reload; getCurrentLive hands out this same set, so callers
	 * fill it directly.
	 */
	private HashSet<String> currentLive = new HashSet<String>();
	/**
	 * Kept sorted by drop count, highest first, by fillTopList.
	 */
	private List<DropsUser> topUserDrops;

	/**
	 * Stays null until the first reload that does not skip timers; only such a reload resets it.
	 */
	private List<String> streamersLiveMessageSend;

	// Updater
	private UpdateManager updateManager;

	// Timers for the live checker and Twitch connections
	private Timer livecheckTimer = new Timer();
	/**
	 * Never replaced, so every reload queues another one-shot connection task on the same timer
	 * thread.
	 */
	private Timer twitchConnectionTimer = new Timer();


	// Twitch chat connections
	private List<StreamingDropsBot> streamingdropsBotList;
	/**
	 * Reset to an empty list on each reload; its contents come from setUserContainerList.
	 */
	private List<UserContainer> userContainerList;
	private StrongTextEncryptor textEncryptor;
	private TwitchRegisterService twitchRegisterService;

	/**
	 * The encryptor is set up before pluginReload so that services created during the reload can
	 * already use getTextEncryptor.
	 */
	public Service(JavaPlugin plugin) {
		this.plugin = plugin;
		updateManager = new UpdateManager(this.plugin.getDescription().getVersion(), "76996");
		textEncryptor = new StrongTextEncryptor();
		// The password is the first entry of the plugin's author list; get(0) throws if that list
		// is empty.
		textEncryptor.setPassword(plugin.getDescription().getAuthors().get(0));
		pluginReload();
	}

	/*************** General Getter ***************/

	public List<String> getStreamersLiveMessageSend() {
		return streamersLiveMessageSend;
	}

	public int getCurrentTimer() {
		return currentTimer;
	}

	public LogDrops getLogDrops() {
		return logDrops;
	}

	public StrongTextEncryptor getTextEncryptor() {
		return textEncryptor;
	}

	/*************** General Setter ***************/

	public void setCurrentTimer(int value) {
		this.currentTimer = value;
	}

	/*************** Offline support ***************/

	public void generateOfflineSet() {
		// Both maps are replaced rather than cleared, so a caller still holding an earlier map
		// keeps seeing the old entries.
		offlineSupport = new HashMap<String, String>();
		mcTwitchMapper = new HashMap<String, MinecraftUser>();
		try {
			File file = new File(DefaultValue.userPath);
			// If the user file is missing, both maps stay empty and the method goes straight on to
			// fillTopList.
			if (file.exists()) {
				FileConfiguration yml = user.getYml();
				offlineSupport.clear();
				for (String uuid : yml.getConfigurationSection(DefaultValue.userDefault).getKeys(false)) {
					// Entries with a blank Twitch channel are left out of both maps, so such
					// players cannot be found by Twitch name.
					String twitchchannel = user.getTwitchchannel(uuid).toLowerCase();
					if (twitchchannel.equals("") || twitchchannel.equals(" ") || twitchchannel == null) {
					} else {
						offlineSupport.put(twitchchannel.toLowerCase(), uuid);
						// Keyed by the lowercased Minecraft name; for example "Steve" linked to
						// channel "StreamerA" is stored under "steve" with channel "streamera".
						mcTwitchMapper.put(user.getMinecraftname(uuid).toLowerCase(),
								new MinecraftUser(user.getMinecraftname(uuid).toLowerCase(), twitchchannel, uuid));
					}
				}
			}
			// Sits inside the try, so an exception while building the maps skips the top list, and
			// the empty catch hides it.
			fillTopList();
		} catch (Exception e) {
		}
	}

	public void fillTopList() {
		try {
			File file = new File(DefaultValue.userPath);
			if (file.exists()) {
				FileConfiguration yml = user.getYml();
				// topDropAmount is not reset here, so it holds the highest count seen across all
				// calls since this object was built.
				topUserDrops = new ArrayList<DropsUser>();
				for (String uuid : yml.getConfigurationSection(DefaultValue.userDefault).getKeys(false)) {
					String twitchchannel = user.getTwitchchannel(uuid).toLowerCase();
					if (twitchchannel.equals("") || twitchchannel.equals(" ") || twitchchannel == null) {
					} else {
						topUserDrops.add(new DropsUser(uuid, user.getMinecraftname(uuid).toLowerCase(), twitchchannel,
								user.getDropsAmount(uuid)));
						if (topDropAmount < user.getDropsAmount(uuid)) {
							topDropAmount = user.getDropsAmount(uuid);
						}
					}
				}

				// Sorts in descending order of drops; counts 3, 10 and 7 come out as 10, 7, 3.
				Collections.sort(topUserDrops, new Comparator<DropsUser>() {
					@Override
					public int compare(DropsUser o1, DropsUser o2) {
						return o2.getDropsAmount() - o1.getDropsAmount();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*************** Plugin reload ***************/

	public boolean pluginReload() {
		return pluginReload(false);
	}

	/**
	 * Returns false after any exception and logs only its toString, leaving fields set before the
	 * failure in place.
	 */
	public boolean pluginReload(boolean skipTimer) {
		try {
			logDrops = new LogDrops("");
			currentLive = new HashSet<String>();
			topUserDrops = new ArrayList<DropsUser>();
			userContainerList = new ArrayList<UserContainer>();
			settings = new Settings(DefaultValue.configPath);
			user = new User(DefaultValue.userPath);
			messages = new Messages(DefaultValue.messagesPath);
			offlineDrops = new OfflineDrops(DefaultValue.offlinedropsPath);

			twitchRegisterService = new TwitchRegisterService(this, DefaultValue.botStreamingDropsPath);

			twitchRewards = new TwitchRewards(DefaultValue.rewardsPath);
			twitchChatBot = new TwitchChatBot(DefaultValue.chatBotPath);
			twitchService = new TwitchService(this);

			// Needs the User created above, because it reads every linked account from it.
			generateOfflineSet();
			onlineList = generateOnlineList();
			updateChecker = new UpdateChecker(plugin, 76996);

			// One-shot run after 1000 ms; it is scheduled even when skipTimer is true.
			twitchConnectionTimer.schedule(new AsyncTwitchConnection(this), 1_000);

			// With skipTimer set, the running timer service, the live checker, the timer count and
			// the list of streamers already announced all stay as they are.
			if (!skipTimer) {
				if (asyncService != null) {
					asyncService.stop();
				}
				asyncService = new AsyncService(this);
				asyncService.start();
				setCurrentTimer(0);
				// Live check every five minutes, on a new timer in place of the previous one
				livecheckTimer.cancel();
				// A cancelled java.util.Timer cannot take new tasks, hence the fresh instance.
				livecheckTimer = new Timer();
				// Zero delay makes the first live check run immediately; 300000 ms is five minutes
				// between checks.
				livecheckTimer.scheduleAtFixedRate(new AsyncLiveChecker(this), 0, 300000L);
				streamersLiveMessageSend = new ArrayList<>();
			}
			// Runs on every reload and registers the expansion again whenever PlaceholderAPI is
			// installed.
			enablePlaceholderAPI();
			return true;
		} catch (Exception e) {
			plugin.getLogger().warning(e.toString());
			return false;
		}
	}

	/*************** General file getter ***************/

	public JavaPlugin getPlugin() {
		return plugin;
	}

	public Settings getSettings() {
		return settings;
	}

	public User getUser() {
		return user;
	}

	public Messages getMessages() {
		return messages;
	}

	public TwitchService getTwitchService() {
		return twitchService;
	}

	public HashMap<String, String> getOnlineList() {
		return onlineList;
	}

	public HashMap<String, String> getOfflineSupport() {
		return offlineSupport;
	}

	public HashMap<String, MinecraftUser> getMcTwitchMapper() {
		return mcTwitchMapper;
	}

	public void setOfflineSupport(String twitchname, String uuid) {
		// Keeps both lookup maps in step; the Twitch key is lowercased, but the MinecraftUser
		// keeps twitchname exactly as passed.
		offlineSupport.put(twitchname.toLowerCase(), uuid);
		mcTwitchMapper.put(user.getMinecraftname(uuid).toLowerCase(),
				new MinecraftUser(user.getMinecraftname(uuid).toLowerCase(), twitchname, uuid));
	}

	public OfflineDrops getOfflineDrops() {
		return offlineDrops;
	}

	public TwitchRewards getTwitchRewards() {
		return twitchRewards;
	}

	public TwitchChatBot getTwitchChatBot() {
		return twitchChatBot;
	}

	private HashMap<String, String> generateOnlineList() {
		HashMap<String, String> temp = new HashMap<String, String>();
		for (Player p : Bukkit.getOnlinePlayers()) {
			temp.put(p.getUniqueId().toString(), p.getName());
		}
		return temp;
	}

	/**
	 * Returns streamers from the filtered streamer list that Twitch reports as online and whose
	 * player is online on the server, with the name passed as both arguments of the player check.
	 */
	public List<String> getOnlineStreamers() {
		List<String> streamers = new ArrayList<String>();
		for (String s : getStreamerList()) {
			if (twitchService.isOnline(s)) {
				if (DropService.IsPlayerOnline(this, s, s)) {
					streamers.add(s);
				}
			}
		}
		return streamers;
	}

	public int getTotalSendDrops() {
		int drops = 0;
		// Sums the stored drop count of each UUID in the Twitch lookup, so only accounts with a
		// linked channel are counted.
		for (Map.Entry<String, String> entry : offlineSupport.entrySet()) {
			drops = drops + user.getDropsAmount(entry.getValue());
		}
		return drops;
	}

	/*************** Helper methods ***************/

	public boolean isTwitchNameValid(String uuid, String destinationName) {
		// A name on the Twitch blacklist is always rejected; an unclaimed name is accepted; a
		// claimed name is accepted only for the UUID that owns it. With "streamera" linked to UUID
		// X, X gets true and any other UUID gets false.
		if (!getSettings().getTwitchBlacklist().stream().anyMatch(destinationName::equalsIgnoreCase)) {
			if (offlineSupport.containsKey(destinationName.toLowerCase())) {
				return Objects.equals(offlineSupport.get(destinationName.toLowerCase()), uuid);
			} else {
				return true;
			}
		}
		return false;
	}

	public TextComponent generateTextComponentWithURL(String context, String hover, String url) {
		// The configured online format with the streamer placeholder replaced by context; hover
		// and link are attached only when they are non-empty.
		TextComponent tc = new TextComponent(settings.getOnlineFormat().replace(DefaultValue.placeholderStreamer, context));
		if (hover != null && !hover.isEmpty()) {
			tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hover).create()));
		}
		if (url != null && !url.isEmpty()) {
			tc.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, url));
		}
		return tc;
	}

	public boolean generateReportFile(String[] source, String zipFile) {
		try {
			File zip = new File(zipFile);
			if (!zip.exists()) {
				zip.delete();
			}
			byte[] buffer = new byte[1024];
			// Opening the output stream truncates an existing zip; each source file is stored flat
			// under its bare name, so two sources with the same file name make putNextEntry throw
			// and the method returns false.
			try (FileOutputStream fos = new FileOutputStream(zipFile); ZipOutputStream zos = new ZipOutputStream(fos)) {
				for (int i = 0; i < source.length; i++) {
					File srcFile = new File(source[i]);
					try (FileInputStream fis = new FileInputStream(srcFile)) {
						zos.putNextEntry(new ZipEntry(srcFile.getName()));
						int length;
						// Copies in 1024-byte chunks until read reports end of file.
						while ((length = fis.read(buffer)) > 0) {
							zos.write(buffer, 0, length);
						}
						zos.closeEntry();
					}
				}
			}

			// The info file is removed only after the zip has been written; an IOException on any
			// source file skips this step.
			File info = new File(DefaultValue.infoPath);
			if (info.exists()) {
				info.delete();
			}
			return true;
		} catch (IOException e) {
			System.out.println("Error creating zip file: " + e);
			return false;
		}
	}

	public int getTopDropAmount() {
		return topDropAmount;
	}

	public HashSet<String> getCurrentLive() {
		return currentLive;
	}

	public List<DropsUser> getDropUsers() {
		return topUserDrops;
	}

	public void enablePlaceholderAPI() {
		// Registration happens only when a plugin named PlaceholderAPI is loaded.
		if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
			new StreamingDropsPlaceholderAPI(this).register();
		}
	}

	public int getTotalStreamerDrops() {
		int amount = 0;
		try {
			File file = new File(DefaultValue.configPath);
			if (file.exists()) {
				FileConfiguration yml = settings.getYml();
				// Adds up the size of each streamer's drop list under the streamer-drops section;
				// a missing config file yields 0, and an exception returns the partial sum.
				for (String streamer : yml.getConfigurationSection(DefaultValue.settingsStreamerDropsDefault)
						.getKeys(false)) {
					amount = amount + settings.getStreamerDrops(streamer).size();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return amount;
	}

	/*************** SendMessage ***************/

	public void sendBroadcastMessage(String message) {
		// Legacy colour codes are translated first, then MineDown parses the result into
		// components for every online player.
		Bukkit.spigot().broadcast(
				MineDown.parse(ChatColor.translateAlternateColorCodes(DefaultValue.colorCode, message)));
	}

	/*************** Execute Command ***************/

	public void executeCommand(String command, String streamer) {
		// runTask queues the command for the main server thread.
		Bukkit.getScheduler().runTask(plugin, new RunBukkitCommand(this, command, streamer));
	}

	public void executeCommand(String command, String streamer, String twitchName) {
		// Resolves the Twitch name to a linked Minecraft name before scheduling, falling back to
		// the Twitch name itself.
		String playerName = getPlayerName(twitchName);
		if (getSettings().getLogDrops()) {
			getLogDrops().add("Service execute command - twitch: " + twitchName);
			getLogDrops().add("Service execute command: " + command);
		}
		Bukkit.getScheduler().runTask(plugin, new RunBukkitCommand(this, command, streamer, playerName));
	}

	/*************** Update methods ***************/

	public UpdateManager getUpdateManager() {
		return updateManager;
	}

	public void sendUpdateMessage(CommandSender sender, boolean console, boolean sendInfo) {
		// The permission check and the console output are independent; the console also logs the
		// "no update" text regardless of sendInfo.
		if (sender.hasPermission(DefaultValue.permissionStreamingDrops)
				|| sender.hasPermission(DefaultValue.permissionAdminCheckUpdate)) {
			if (updateManager.getUpdate().isHasUpdate()) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes(DefaultValue.colorCode,
						String.format(DefaultValue.textUpdateMessage, updateManager.getUpdate().getNewVersion(),
								updateManager.getUpdate().getOldVersion())));
			} else if (sendInfo) {
				sender.sendMessage(
						String.format(DefaultValue.textNoUpdateMessage, updateManager.getUpdate().getOldVersion()));
			}
		}

		if (console) {
			if (updateManager.getUpdate().isHasUpdate()) {
				plugin.getLogger().warning(ChatColor.translateAlternateColorCodes(DefaultValue.colorCode,
						String.format(DefaultValue.textUpdateMessage, updateManager.getUpdate().getNewVersion(),
								updateManager.getUpdate().getOldVersion())));
			} else {
				plugin.getLogger().info(
						String.format(DefaultValue.textNoUpdateMessage, updateManager.getUpdate().getOldVersion()));
			}
		}
	}

	public void sendMineDownMessage(CommandSender sender, String message) {
		// Any Bukkit version string containing "1.8" gets plain coloured text instead of MineDown
		// components.
		if (Bukkit.getBukkitVersion().contains("1.8")) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes(DefaultValue.colorCode, message));
		} else {
			sender.spigot().sendMessage(
					MineDown.parse(ChatColor.translateAlternateColorCodes(DefaultValue.colorCode, message)));
		}
	}

	/**
	 * Streamers with the global tag are always kept; any other streamer is kept only if their
	 * channel is linked and that Minecraft player is online. A linked streamer whose player is
	 * offline is removed.
	 */
	public List<String> getStreamerList() {
		List<String> streamers = settings.getStreamers();
		ArrayList<String> namesToRemove = new ArrayList<String>();
		for (String s : streamers) {
			if (!settings.getStreamerGlobalTag(s.toLowerCase())) {
				if (offlineSupport.containsKey(s.toLowerCase())) {
					Player p = Bukkit.getPlayer(user.getMinecraftname(offlineSupport.get(s.toLowerCase())));
					if (p == null) {
						namesToRemove.add(s);
					}
				} else {
					namesToRemove.add(s);
				}
			}
		}
		// removeAll acts on the list that settings returned, and that filtered list is what the
		// caller receives.
		streamers.removeAll(namesToRemove);
		return streamers;
	}

	/**
	 * Case-insensitive match on the broadcaster; returns null when no bot list is set or none
	 * matches.
	 */
	public StreamingDropsBot getStreamingDropsBot(String channel) {
		if (streamingdropsBotList != null) {
			for (StreamingDropsBot bot : streamingdropsBotList) {
				if (bot.getBroadcaster().equalsIgnoreCase(channel)) {
					return bot;
				}
			}
		}
		return null;
	}

	public List<StreamingDropsBot> getStreamingdropsBotList() {
		return streamingdropsBotList;
	}

	public void setStreamingdropsBotList(List<StreamingDropsBot> list) {
		streamingdropsBotList = list;
	}

	/**
	 * A null argument leaves that part out; every non-null click argument calls setClickEvent, so
	 * the last one wins: fillCommand beats executeCommand, which beats url.
	 */
	public TextComponent generateTextComponent(String context, String executeCommand, String fillCommand, String hover,
			String url) {

		TextComponent tc = new TextComponent();

		if (context != null) {
			tc.setText(ChatColor.translateAlternateColorCodes(DefaultValue.colorCode, context));
		}
		if (hover != null) {
			tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(
					ChatColor.translateAlternateColorCodes(DefaultValue.colorCode, hover)).create()));
		}
		if (url != null) {
			tc.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, url));
		}
		if (executeCommand != null) {
			// The slash is added here, so executeCommand must come without one.
			tc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + executeCommand));
		}
		if (fillCommand != null) {
			tc.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, fillCommand));
		}

		return tc;
	}

	public void sendTextComponentMenuItem(Player p, String context, int textLength, MenuItem item1, MenuItem item2) {
		if (!p.isOnline()) {
			return;
		}
		// The hover of the leading text repeats the context itself.
		TextComponent tc0 = generateTextComponent(context, null, null, context, null);
		TextComponent tc1 = generateTextComponent(item1.getLabel(), item1.getExecuteCommand(), null,
				item1.getHoverText(), null);
		TextComponent tc2 = generateTextComponent(" | ", null, null, null, null);
		TextComponent tc3 = generateTextComponent(item2.getLabel(), item2.getExecuteCommand(), null,
				item2.getHoverText(), null);

		// The 3 accounts for the " | " separator. With textLength 40, context 10 and labels 5 and
		// 6, length is 16, and the loop from 0 to 16 adds 17 ". " pairs.
		int length = textLength - (context.length() + item1.getLabel().length() + item2.getLabel().length() + 3);
		String fillerText = "";
		// With textLength 0 or less there is no filler, and a negative length also yields no
		// pairs.
		if (textLength > 0) {
			for (int i = 0; i <= length; i++) {
				fillerText = fillerText + ". ";
			}
		}
		// The empty strings are non-null, so the filler gets a suggest-command click with empty
		// text, which replaces its run-command and link clicks.
		TextComponent filler = generateTextComponent(fillerText, "", "", context, "");

		// Sent as one message: the context, the dotted filler, the first item, the separator and
		// the second item.
		p.spigot().sendMessage(new BaseComponent[] { tc0, filler, tc1, tc2, tc3 });
	}

	public String getContextFromURL(String url) {
		String content = "";
		Scanner scanner = null;
		try {
			// The simple path returns only the first line of the response; the HttpClient path
			// returns the whole body and waits at most ten seconds.
			if (getSettings().getSimpleConnection()) {
				scanner = new Scanner(new URL(url).openStream());
				return scanner.nextLine();
			} else {
				HttpClient client = HttpClient.newHttpClient();
				HttpRequest request = HttpRequest.newBuilder().uri(URI.create(url)).GET()
						.timeout(Duration.of(10, ChronoUnit.SECONDS)).headers("Content-Type", "text/plain;charset=UTF-8")
						.build();

				HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());

				content = response.body();
			}
		} catch (Exception e) {
			// Any failure is only printed, and the method then returns content as it was
			// initialised.
			e.printStackTrace();
		} finally {
			if (scanner != null) {
				scanner.close();
			}
		}
		return content;
	}

	public String getPlayerName(String twitchName) {
		String playerName;
		// Linked Twitch names resolve through the lookup map to the stored Minecraft name; any
		// other name is returned unchanged.
		if (getOfflineSupport().containsKey(twitchName.toLowerCase())) {
			playerName = getUser()
					.getMinecraftname(getOfflineSupport().get(twitchName.toLowerCase()));
		} else {
			playerName = twitchName;
		}
		return playerName;
	}

	public List<UserContainer> getUserContainerList() {
		return userContainerList;
	}

	public void setUserContainerList(List<UserContainer> userContainerList) {
		this.userContainerList = userContainerList;
	}

	public TwitchRegisterService getTwitchRegisterService() {
		return this.twitchRegisterService;
	}
}
