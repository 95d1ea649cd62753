/*
 * Collects the plugin's file locations, configuration keys, defaults, service address templates,
 * placeholder tokens and permission nodes as public static fields. Most settings come as a pair:
 * one field holds the key string and a matching ...Value field holds its default. Some keys are
 * built by concatenating earlier fields when the class initializes, and some contain %1s or %2s
 * slots that a caller fills with String.format. None of the fields are final, so any code can
 * reassign them at runtime. Derived keys are computed once and do not follow later changes to the
 * fields they were built from.
 */
package com.obretix.streamingdrops.base;

public class DefaultValue
{
	// File path
	public static String configPath = System.getProperty("user.dir") + "/plugins/StreamingDrops/settings.yml";
	/**
	 * Each path joins the JVM working directory, read from the user.dir system property once at
	 * class initialization, with a fixed relative segment using forward slashes. Changing user.dir
	 * afterwards does not move these paths. The YAML files sit directly in the plugin folder.
	 */
	public static String userPath = System.getProperty("user.dir") + "/plugins/StreamingDrops/user.yml";
	public static String messagesPath = System.getProperty("user.dir") + "/plugins/StreamingDrops/messages.yml";
	public static String offlinedropsPath = System.getProperty("user.dir") + "/plugins/StreamingDrops/offlinedrops.yml";
	/**
	 * The info text file and the report archive live in the same plugin folder as the YAML files
	 * above.
	 */
	public static String infoPath =  System.getProperty("user.dir") + "/plugins/StreamingDrops/info.txt";
	public static String zipFilePath= System.getProperty("user.dir") + "/plugins/StreamingDrops/Report.zip";
	/**
	 * The rewards, chatbot and hidden .doNotTouch.sd files sit one level deeper, in a ChatBot
	 * subfolder of the plugin folder.
	 */
	public static String rewardsPath = System.getProperty("user.dir") + "/plugins/StreamingDrops/ChatBot/rewards.yml";
	public static String chatBotPath = System.getProperty("user.dir") + "/plugins/StreamingDrops/ChatBot/chatbot.yml";
	public static String botStreamingDropsPath = System.getProperty("user.dir") + "/plugins/StreamingDrops/ChatBot/.doNotTouch.sd";
	/**
	 * Unlike the other paths, this one leaves the plugin folder and points at latest.log in the
	 * logs directory under the working directory.
	 */
	public static String lastLogPath = System.getProperty("user.dir") + "/logs/latest.log";
		
	// settings
	public static String settingDropOptions = "DropOptions."; 
	/**
	 * Stored as a root-level key. Keys built from settingDropOptions instead carry that prefix's
	 * trailing dot, so concatenation yields dotted keys such as DropOptions.Interval.
	 */
	public static String settingsEnabled = "Enable";
	public static boolean settingsEnabledValue = true;
	
	public static String settingsDrops = "GeneralDrops";
	/**
	 * Each default entry chains several commands with the placeholderCommandSplitter character and
	 * addresses the player through the %player% token. This array holds three such chains.
	 */
	public static String[] settingsDropsValue = {"give %player% emerald 2 | sdprivate %player% You got &62&f emeralds!",
													"give %player% diamond 2 | sdprivate %player% You got &62&f diamonds!",
													"give %player% coal_block 1 | sdprivate %player% You got &61&f block of coal!"};
	
	public static String settingsAllowdStreamers = "AllowedStreamers";
	/**
	 * The default allowlist holds a single sample channel name, the same one used in
	 * botcommand_channelExecuteWhitelistValue.
	 */
	public static String[] settingsAllowdStreamersValue = {"examplestreamer"};
	
	/**
	 * Static fields initialize in declaration order, so settingDropOptions is already set here and
	 * the result is DropOptions.Interval. Because the reference is qualified, moving this line
	 * above the prefix would still compile but would read null, giving nullInterval.
	 */
	public static String settingsInterval = DefaultValue.settingDropOptions+ "Interval";
	public static int settingsIntervalValue = 60;
	
	public static String settingsDropChance =DefaultValue.settingDropOptions+ "DropChance";
	public static int settingsDropChanceValue = 5;

	public static String settingsRandom =DefaultValue.settingDropOptions+ "RandomDrops";
	public static int settingsRandomValue = 1;
	
	
	public static String settingsMultiStreams = DefaultValue.settingDropOptions+ "AllowMultiStreams";
	public static boolean settingsMultiStreamsValue = true;
	
	public static String settingsDropsPerStreamer = DefaultValue.settingDropOptions+ "DropsPerStreamer";
	public static boolean settingsDropsPerStreamerValue = true;

	/**
	 * The stored key is DropOptions.UseMinecraftPlayerForDrops, whatever the field name suggests.
	 */
	public static String settingsDropForAllViewer = DefaultValue.settingDropOptions+ "UseMinecraftPlayerForDrops";
	public static boolean settingsDropForAllViewerValue = true;
	
	public static String settingsOnlyOnlinePlayer = DefaultValue.settingDropOptions+ "DropsOnlyForOnlinePlayer";
	public static boolean settingsOnlyOnlinePlayerValue = false;
	
	public static String settingsOnlyFollower = DefaultValue.settingDropOptions+ "DropsOnlyForFollower";
	public static boolean settingsOnlyFollowerValue = false;
	
	public static String settingsAllowedWorlds = "AllowedWorlds";
	/**
	 * The default list names three worlds.
	 */
	public static String[] settingsAllowedWorldsValue = {"world","world_nether","world_the_end"};
	
	public static String settingsAlwaysComnmands = "AlwaysCommands";
	/**
	 * The single default command uses both %streamer% and %player%, so both need values when it is
	 * filled in.
	 */
	public static String[] settingsAlwaysComnmandsValue = {"sdpublic &2[&4Streaming&fDrops&2]&f &6For watching &2%streamer%&6, &9%player%&6 have received in-game drops"};
	
	public static String settingsTwitchBlacklist = "BlacklistForTwitchChannel";
	/**
	 * The default holds nine lowercase names.
	 */
	public static String[] settingsTwitchBlacklistValue = {"moobot","nightbot","streamlabs", "streamelements", "phantombot", "wizebot", "botisimo","coebot", "deepbot"};
	
	/**
	 * The key text is just Debug at the root.
	 */
	public static String settingsLogDrops ="Debug"; 
	public static boolean settingsLogDropsValue = false;
	
	/**
	 * The key text is SendStreamerListOnJoin at the root.
	 */
	public static String settingsSendCurrentOnline = "SendStreamerListOnJoin";
	public static boolean settingsSendCurrentOnlineValue = false;
	
	public static String settingsStreamerDropsDefault = "StreamerDrops";
	/**
	 * Expands to StreamerDrops.%1s.IncludeGeneralDrops. For example,
	 * String.format(settingsIncludeGeneralStreamerDrops, "examplestreamer") gives
	 * StreamerDrops.examplestreamer.IncludeGeneralDrops. The 1 in %1s is a minimum field width,
	 * not an argument index.
	 */
	public static String settingsIncludeGeneralStreamerDrops = DefaultValue.settingsStreamerDropsDefault + ".%1s.IncludeGeneralDrops";
	public static boolean settingsIncludeGeneralStreamerDropsValue = true;
	
	public static String settingsUseGlobalStreamerTag = DefaultValue.settingsStreamerDropsDefault + ".%1s.UseGlobalStreamerTag";
	public static boolean settingsUseGlobalStreamerTagValue = false;
	
	/**
	 * A template only, filled with a channel name like the two keys above. The per-channel drop
	 * defaults follow it.
	 */
	public static String settingsDropsStreamer = DefaultValue.settingsStreamerDropsDefault + ".%1s.Drops";

	/**
	 * Three sample chains of three commands each. The third command in each adds %streamer% and
	 * %twitchuser%, which the general drop defaults do not use.
	 */
	public static String[] settingsDropsObretixValue = {"give %player% emerald 10 | sdprivate %player% You got &610&f emeralds! | sendtwitch %streamer% @%twitchuser%  got 10 emeralds!",
			"give %player% diamond 20 | sdprivate %player% You got &620&f diamonds! | sendtwitch %streamer% @%twitchuser%  got 20 diamonds!",
			"give %player% coal_block 30 | sdprivate %player% You got &630&f blocks of coal! | sendtwitch %streamer% @%twitchuser%  got 30 blocks of coal!"};
	
	public static String settingsPlaceholderTopAmountPrefix = "PlaceholderAPI.PlayerTopDropsPrefix";
	/**
	 * Formatting inside these defaults is written as the colorCode character followed by one more
	 * character, as in &2 here.
	 */
	public static String settingsPlaceholderTopAmountPrefixValue = "&2◄&6✪&2►";
	
	public static String settingsPlaceholderLivetag = "PlaceholderAPI.Livetag";
	public static String settingsPlaceholderLivetagValue = "&f[&4Live&f]";
	
	public static String settingsPlaceholderOfflinetag = "PlaceholderAPI.Offlinetag";
	public static String settingsPlaceholderOfflinetagValue = "&f[&7Offline&f]";
	
	public static String settingsOnlineFormat = "Format.OnlineFormat";
	public static String settingsOnlineFormatValue = "&b&n%streamer% - [Link]";
	
	public static String settingsTopDropsFormat = "Format.TopDropsFormat";
	/**
	 * %number% and %amount% have no matching constant in the placeholder block below, unlike
	 * %player%.
	 */
	public static String settingsTopDropsFormatValue = "&f%number%. &6%player%&f - %amount%";
	
	public static String settingsPlayerBanned = "BannedPlayerToBlacklist";
	public static boolean settingsPlayerBannedValue = true;
	
	public static String settingsDiscordSendMessage = "Discord.SendLiveMessage";
	public static boolean settingsDiscordSendMessageValue = false;
	
	public static String settingsWebhookUrl = "Discord.Webhook_Url";
	public static String settingsWebhookUrlValue = "https://discordapp.com/api/webhooks/...";
	
	public static String settingsUseSimpleConnection = "UseSimpleConnection";
	public static boolean settingsUseSimpleConnectionValue = true;
	
	public static String settingsGlobalStreamerTag = "GlobalStreamerTag";
	// users
	public static String userDefault = "User";
	/**
	 * The user keys are chained: each later key extends this template, so one format argument
	 * fills all of them. String.format(userDropsAmount, "abc") gives User.abc.DropsAmount.
	 */
	public static String userUUID = DefaultValue.userDefault + ".%1s";
	public static String userMinecraftname = DefaultValue.userUUID + ".Minecraftname";
	public static String userTwitchchnannel = DefaultValue.userUUID + ".Twitchchannel";
	public static String userDropsAmount = DefaultValue.userUUID + ".DropsAmount";
	
	// offline drops
	public static String offlinedropsDefault = "Offline";
	/**
	 * Both offline keys share the Offline.%1s prefix, so one argument places Commands and Amount
	 * side by side under the same entry.
	 */
	public static String offlinedropsCommands = DefaultValue.offlinedropsDefault + ".%1s.Commands";
	public static String offlinedropsAmount = DefaultValue.offlinedropsDefault + ".%1s.Amount";
	
	// Twitch URLs
	public static String twitchserviceChatAPI = "https://tmi.twitch.tv/group/user/%1s/chatters";
	/**
	 * Each address template has one %1s slot inside the URL path for a channel name. The follow
	 * template has two slots, and String.format fills them in the order the arguments are passed.
	 */
	public static String twiztchserviceOnlineAPI = "https://decapi.me/twitch/uptime/%1s";
	public static String twiztchserviceFollowAPI = "https://decapi.me/twitch/followed/%1s/%2s";
	public static String twitchserviceTitleAPI = "https://decapi.me/twitch/title/%1s";
	public static String twitchserviceChannelID ="https://decapi.me/twitch/id/%1s";
	
	// message
	public static String messageNoPermission = "NoPermission";
	/**
	 * Message keys are plain names. Their defaults carry & formatting codes and, where present, %
	 * tokens that match the placeholder constants further down.
	 */
	public static String messageNoPermissionValue = "&4You do not have the permission for this command!";
	
	public static String messageReload = "Reload";
	public static String messageReloadValue = "&2The configuration was successfully reloaded";
	
	public static String messageActionFailed = "ActionFailed";
	public static String messageActionFailedValue = "&4The executed action could not be completed successfully. Please check the console or server logs.";
	
	public static String messageOnlyForPlayers = "OnlyForPlayers";
	public static String messageOnlyForPlayersValue = "&4This command cannot be executed from the console!";
	
	public static String messagePlayerSync = "PlayerSync";
	public static String messagePlayerSyncValue = "&2Your account has been linked to your Twitch Channel";
	
	public static String messageAddStreamer = "AddStreamer";
	public static String messageAddStreamerValue = "&2User was added to the list";
	
	public static String messageStreamerExists = "StreamerExists";
	public static String messageStreamerExistsValue = "&4The User is already in your list!";
	
	public static String messageRemoveStreamer = "RemoveStreamer";
	public static String messageRemoveStreamerValue = "&eUser was removed from the list";
	
	public static String messagePlayerNotFound = "PlayerNotFound";
	public static String messagePlayerNotFoundValue = "&4Player could not be found!";
	
	public static String messageDropText = "DropsText";
	public static String messageDropTextValue = "&6It was checked if offline drops are pending for you!";
	
	public static String messageNoStreamersLive = "NoStreamersLive";
	public static String messageNoStreamersLiveValue = "&9There are currently no streamers live on twitch.tv, where you can get drops!";
	
	public static String messageStreamersLive = "StreamersLive";
	public static String messageStreamersLiveValue = "&6The following supported streamers are currently live:";
	
	public static String messageCurrentTimer = "CurrentTimerText";
	/**
	 * %minutes% is the same text as placeholderMinutes. This default carries no & code.
	 */
	public static String messageCurrentTimerValue = "The next drop will be in under %minutes% minutes!";
	
	public static String messageDropsAdded = "DropsAdded";
	public static String messageDropsAddedValue = "&2The new drop command was added!";
	
	public static String messageSingleDrops = "DropsByStreamer";
	public static String messageSingleDropsValue = "&2Random drops were given to your viewers";
	
	public static String messageTwitchInvalid = "InvalidTwitchChannel";
	public static String messageTwitchInvalidValue = "&4This twitch name cannot be used, because it is already linked to an account!";
	
	public static String messageDropsAmount = "DropsAmount";
	/**
	 * %dropsamount% is the same text as placeholderDropsAmount.
	 */
	public static String messageDropsAmountValue = "&6You have already received %dropsamount% drops for watching streams.";
	
	public static String messageDropsForFollower = "DropsOnlyForFollower";
	public static String messageDropsForFollowerValue = "&4Only followers on Twitch can receive drops!";
	
	public static String messageLoading = "Loading";
	public static String messageLoadingValue = "Searching...";
	
	public static String messageStreamerLiveBroadcast = "StreamerLiveBroadcast";
	public static String messageStreamerLiveBroadcastValue = "&6The streamer &2%streamer% &6is now live...";
	
	public static String messageToPDropsHeader = "TopDropsHeader";
	public static String messageTopDropsHeaderValue = "&f======== &2Top %amount% Drops &f========";
	
	public static String messageTwitchCheck= "TwitchCheck";
	public static String messageTwitchCheckValue = "&fYou were found at &6%streamer%&f.";
	
	public static String messageTwitchCheckNotFound= "TwitchCheckNotFound";
	public static String messageTwitchCheckNotFoundValue = "&fYou were not recognized by any streamer! Please check your link again later.";
	
	/**
	 * The Discord message keys are written as dotted keys under a Discord prefix, just as the
	 * Discord settings keys above are.
	 */
	public static String messageDiscordTitle = "Discord.Title";
	public static String messageDiscordTitleValue = "%streamer% is live!";
	
	public static String messageDiscordDescription = "Discord.Description";
	public static String messageDiscordDescriptionValue = "The streamer %streamer% is now live...";
	
	public static String messageDiscordAdditionalText = "Discord.AdditionalText";
	public static String messageDiscordAdditionalTextValue = "Watch the stream to get Minecraft Drops:";
	
	public static String messageDiscordContentMessage = "Discord.ContentMessage";
	public static String messageDiscordContentMessageValue = "";
	
	public static String messageDiscordUsername = "Discord.Username";
	public static String messageDiscordUsernameValue = "StreamingDrops";
	
	public static String messageWrongTwitchConnection = "WrongTwitchConnection";
	public static String messageWrongTwitchConnectionValue = "&4Please enter only your &fTwitch name &4(without URL)";
	
	public static String messageSDSetup = "SDSetup";
	/**
	 * The SDSetup keys are nested under SDSetup by concatenation at class initialization, so each
	 * reads SDSetup.<name>.
	 */
	public static String messageSDSetupAllow = DefaultValue.messageSDSetup +".Allow";
	/**
	 * The same glyph strings, without the & codes, appear in menuExample.
	 */
	public static String messageSDSetupAllowValue = "&2「✔」";
	
	public static String messageSDSetupDeny = DefaultValue.messageSDSetup +".Deny";
	public static String messageSDSetupDenyValue = "&4「✗」";
	
	public static String messageSDSetupStreamerKey = DefaultValue.messageSDSetup +".StreamerKey";
	public static String messageSDSetupStreamerKeyValue = "&6Your key:&r %streamerkey%";
	
	public static String messageClearInventory = "ClearInventory";
	public static String messageClearInventoryValue = "&6Please empty your inventory first to be able to receive Twitch Drops!";
	
	public static String messageTwitchStreamerKeyNotSet = "StreamerKeyNotSet";
	/**
	 * The Java \n escape splits the message into two lines, and the escaped double quotes wrap the
	 * key. %streamerkey% is the same text as twitchStreamerKey.
	 */
	public static String messageTwitchStreamerKeyNotSetValue = "&4Please enter the following key in your Twitch chat to enable Twitch notifications for your viewers:\n\"&f%streamerkey%&4\"";
	

	public static String messageSDSetupHeader = DefaultValue.messageSDSetup +".Header";
	public static String messageSDSetupHeaderValue = "&6===============[&5 StreamingDrops &fSettings &6]===============";
	
	public static String messageSDSetupFooter = DefaultValue.messageSDSetup +".Footer";
	/**
	 * This copies the header string once, at class initialization. Reassigning
	 * messageSDSetupHeaderValue later leaves this footer default unchanged. The footer still has
	 * its own key, so the two can differ once configured.
	 */
	public static String messageSDSetupFooterValue = DefaultValue.messageSDSetupHeaderValue ;
	
	public static String messageSDSetupEnableBotCommands = DefaultValue.messageSDSetup +".EnableBotCommands";
	public static String messageSDSetupEnableBotCommandsValue = "Enable StreamingDrops bot commands";
	
	public static String messageSDSetupShowDropMessages = DefaultValue.messageSDSetup +".ShowDropMessages";
	public static String messageSDSetupShowDropMessagesValue = "Show drop message in twitch chat";

	public static String messageSDSetupTwitchChat = DefaultValue.messageSDSetup +".ShowTwitchChat";
	public static String messageSDSetupTwitchChatValue = "Show Twitch Chat in Minecraft";

	public static String messageSDSetupValueSet = DefaultValue.messageSDSetup +".ValueSet";
	public static String messageSDSetupValueSetValue = "&6The value was set!";
	
	public static String menuExample = "Some Text  「✔」 | 「✗」 | 「●●●」";
	public static String menuEnableBotCommands = "enablecommands";
	public static String menuDropsMessages = "enabledropsmessages";
	public static String menuEnableTwitchChat = "enabletwitchchat";
	
	// sql
	public static String sqlEnable = "SQL.Enable";
	/**
	 * The SQL keys all sit under the SQL prefix.
	 */
	public static boolean sqlEnableValue = false;
	public static String sqlHost = "SQL.Host";
	public static String sqlHostValue = "127.0.0.1";
	public static String sqlUser = "SQL.User";
	public static String sqlUserValue = "root";
	public static String sqlPassword = "SQL.Password";
	public static String sqlPasswordValue = "";
	public static String sqlPort = "SQL.Port";
	/**
	 * The port default is a String rather than an int, so it can be joined into text without
	 * conversion. The driver default is the scheme part of a JDBC URL.
	 */
	public static String sqlPortValue = "3306";
	public static String sqlDriver = "SQL.Driver";
	public static String sqlDriverValue = "jdbc:mysql";
	
	// StreamingDrops Chat Bot
	public static String botTwitch = "Twitch";
	/**
	 * Expands to Twitch.%1s. botcommand_commandEnabled produces the identical template, and
	 * botTwitch, botcommand_Twitch and globalTwitchBroadcaster all hold Twitch. Keys from these
	 * groups therefore share one section when they are formatted with the same name in the same
	 * file.
	 */
	public static String botTwitchStreamer = DefaultValue.botTwitch +".%1s";
	
	public static String botTwitchEnableSDCommands = DefaultValue.botTwitchStreamer +".EnableBotCommands";
	public static boolean botTwitchEnableSDCommandsValue = true;
	
	/**
	 * The two slots are filled in order. String.format(botTwitchRewards, "examplestreamer", "r1")
	 * gives Twitch.examplestreamer.Rewards.r1.
	 */
	public static String botTwitchRewards = DefaultValue.botTwitchStreamer +".Rewards.%2s";
	/**
	 * The default reward line uses %streamer% and %player%, the same tokens as placeholderStreamer
	 * and placeholderPlayer.
	 */
	public static String[] botTwitchRewardsValue = {"randomdrop %streamer% %player%"};
	
	public static String botShowTwitchMessage = DefaultValue.botTwitchStreamer +".ShowDropMessage";
	public static boolean botShowTwitchMessageValue = true;
	
	public static String botShowTwitchChat = DefaultValue.botTwitchStreamer +".ShowTwitchChat";
	public static boolean botShowTwitchChatValue = true;
	
	public static String botcommand_Twitch = "Twitch";
	public static String botcommand_cooldown = DefaultValue.botcommand_Twitch +".%1s.Cooldown";
	/**
	 * This default is a boxed Integer, unlike the int defaults above. If it is set to null,
	 * unboxing it throws NullPointerException.
	 */
	public static Integer botcommand_cooldownValue = 15;
	/**
	 * Identical text to botTwitchStreamer, so this key names the whole channel section rather than
	 * a child entry.
	 */
	public static String botcommand_commandEnabled = DefaultValue.botcommand_Twitch +".%1s";
	public static boolean botcommand_commandEnabledValue = true;
	public static String botcommand_channels = DefaultValue.botcommand_Twitch +".%1s.Channels";
	public static String[] botcommand_channelsValue = {"StreamingDrops"};
	public static String botcommand_channelExecuteWhitelist = DefaultValue.botcommand_Twitch +".%1s.ChannelExecuteWhitelist";
	public static String[] botcommand_channelExecuteWhitelistValue = {"examplestreamer"};
	public static String botcommand_minecraftCommands = DefaultValue.botcommand_Twitch +".%1s.MinecraftCommands";
	/**
	 * The default uses %streamer%, %twitchuser% and %dropsamount%, all of which have matching
	 * constants below.
	 */
	public static String[] botcommand_minecraftCommandsValue = {"sendtwitch %streamer% @%twitchuser% has received %dropsamount% drops by viewing twitch streams!"};
	
	// global twitch broadcaster
	public static String globalTwitchBroadcaster = "Twitch";
	
	
	//playehoder comand parsing
	public static String placeholderPlayer = "%player%";
	/**
	 * These tokens match, character for character, the ones embedded in the default commands and
	 * messages above. Changing one here without changing those defaults breaks the match.
	 */
	public static String placeholderStreamer = "%streamer%";
	public static String placeholderMinutes = "%minutes%";
	public static String placeholderTwitchUser = "%twitchuser%";
	public static String placeholderDropsAmount =  "%dropsamount%";
	/**
	 * A single pipe character. The default chains put spaces around it, so splitting on it leaves
	 * those spaces on each command unless they are trimmed.
	 */
	public static String placeholderCommandSplitter = "|";
	
	/**
	 * A boxed Character. It is compared with the & that opens each formatting code in the
	 * defaults.
	 */
	public static Character colorCode = '&';
	public static String streamingDropsTag = "#StreamingDrops";
	public static String streamingDropsUser = "streamingdrops";
	public static String commandOnce = "[*once*]";
	public static String commandAnnouncement = "[*command*]";
	
	public static String placeholderTwitchTitle = "%twitchtitle%";
    public static String placeholderTwitchGame = "%twitchgame%";
    /**
     * This is the address text for a channel. The WrongTwitchConnection message asks players to
     * enter the name without it.
     */
    public static String twitchNameCheckText = "twitch.tv/";
    /**
     * The same token appears in messageSDSetupStreamerKeyValue and
     * messageTwitchStreamerKeyNotSetValue.
     */
    public static String twitchStreamerKey = "%streamerkey%";
	
    public static String globalDiscordAvatar = "https://cdn.example/streamingdrops/avatar.png";
    
    /**
     * Ends in the same file name as botStreamingDropsPath.
     */
    public static String myDoNotTouchFile = "https://files.example/streamingdrops/.doNotTouch.sd";
    
	// permissions
	public static String permissionStreamingDrops = "sd.admin.sd";
	/**
	 * Permission nodes are dotted strings under sd.admin or sd.user. Of the nodes in this block,
	 * only permissionSendTwitch contains an uppercase letter, so keep its exact spelling wherever
	 * it is matched.
	 */
	public static String permissionTwitchAsUser = "sd.user.twitch";
	public static String permissionAdminReload = "sd.admin.reload";
	public static String permissionAdminHelp = "sd.admin.help";
	public static String permissionAdminReport = "sd.admin.report";
	public static String permissionAdminInfo="sd.admin.info";
	public static String permissionAdminGive="sd.admin.give";
	public static String permissionAdminDropsAdd="sd.admin.dropsadd";
	public static String permissionAdminStreamerList = "sd.admin.streamer.list";
	public static String permissionAdminStreamerAdd = "sd.admin.streamer.add";
	public static String permissionAdminTwitchShow="sd.admin.twitch.show";
	public static String permissionAdminTwitchSet = "sd.admin.twitch.set";
	public static String permissionAdminStreamerRemove = "sd.admin.streamer.remove";
	public static String permissionAdminBlacklistList = "sd.admin.blacklist.list";
	public static String permissionAdminBlacklistAdd = "sd.admin.blacklist.add";
	public static String permissionAdminBlacklistRemove = "sd.admin.blacklist.remove";
	public static String permissionSetLive="sd.admin.live";
	public static String permissionDropsText="sd.user.drops";
	public static String permissionOnline= "sd.user.online";
	public static String permissionSDpublic = "sd.admin.sdpublic";
	public static String permissionSDprivate = "sd.admin.sdprivate";
	public static String permissionTimerText = "sd.admin.currenttimer";
	/**
	 * This node extends the sd.user.drops node held by permissionDropsText by one more segment.
	 */
	public static String permissionDropsInfo="sd.user.drops.info";
	public static String permissionShowViewers = "sd.admin.showviewers";
	public static String permissionTwitchcheck = "sd.user.twitchcheck";
	public static String permissionAdminCheckUpdate = "sd.admin.checkupdate";
	public static String permissionSendTwitch = "sd.admin.sendTwitch";
	public static String permissionSDSetup = "sd.admin.sdsetup";
	public static String permissionRandomDrop = "sd.admin.randomdrop";
	public static String permissionMultiRandomDrop = "sd.admin.multirandomdrop";
	
	
	/**
	 * Java charset lookup ignores case, so utf-8 resolves to the UTF-8 charset.
	 */
	public static String charSet = "utf-8";
	public static int globalTextLength = 57;
		
	/**
	 * The two slots are filled in order: the first argument follows StreamingDrops as the
	 * available version, and the second follows "Your version:". The \n escapes split the text
	 * into five lines, with the first and last being & coloured rules.
	 */
	public static String textUpdateMessage =  "&6##################################\n"
			+ "&fNew Version for &3StreamingDrops %1s &favailable! \n"
			+ "Your version: %2s \n"
			+ "Download: https://downloads.example/streamingdrops/ \n"
			+ "&6##################################";
	
	/**
	 * One slot, filled with a version string.
	 */
	public static String textNoUpdateMessage =  "StreamingDrops version %1s is up to date!";
}
