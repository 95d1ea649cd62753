/*
 * Turns Twitch chat messages and channel-point redemptions into Minecraft server commands and
 * in-game chat for a streamer. Chat goes through runChatCommands: a message that passes
 * isChatCommand runs its configured Minecraft commands, and any other message is checked as an
 * activation key and then shown to the streamer's player. Redemptions go through
 * sendTwitchRewards, which takes the viewer name from the reward input and runs the reward's
 * commands. Both paths fill command text with replacePlaceholder, and chat-command cooldowns are
 * kept in the user-container list held by the shared Service.
 */
package com.obretix.streamingdrops.twitch.bot;

import com.obretix.streamingdrops.base.DefaultValue;
import com.obretix.streamingdrops.service.DropService;
import com.obretix.streamingdrops.service.Service;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.Callable;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ComponentBuilder;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class BotFunctions {

    private Service service;

    public BotFunctions(Service service){
        this.service = service;
    }

    /**
     * Reads the first line of the response from the channel-ID service URL built with the
     * lowercased channel; any failure or an empty response gives an empty string instead of an
     * exception.
     */
    public String getChannelID(String channel){
        Scanner scanner = null;
        try {
            scanner = new Scanner(new URL(String.format(DefaultValue.twitchserviceChannelID,channel.toLowerCase())).openStream());
            if(scanner.hasNext()){
                return scanner.nextLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Closing in finally releases the URL stream on both the return path and the exception
            // path.
            if (scanner != null){
                scanner.close();
            }
        }
        return "";
    }


    /**
     * Commands run only if the broadcaster is a configured streamer, DropService reports them
     * online, and the redeeming user is not on the Twitch blacklist; any exception is printed and
     * swallowed.
     */
    public void sendTwitchRewards(String broadcaster, String twitchUser, String rewardTitle, String rewardMessage) {
        try {
            if (service.getSettings().getStreamers().stream().anyMatch(broadcaster::equalsIgnoreCase) && DropService.IsPlayerOnline(service,broadcaster, broadcaster) && !service.getSettings().getTwitchBlacklist().stream().anyMatch(twitchUser::equalsIgnoreCase)) {
                // The reward title becomes the lookup key: "Free Diamond " is trimmed, its spaces
                // become underscores and it is lowercased, giving "free_diamond".
                String reward = rewardTitle.trim().replace(" ", "_").toLowerCase();

                if (service.getSettings().getLogDrops()) {
                    service.getLogDrops().add("Rewards-Message: "+rewardMessage);
                }
                String twitchname = this.getTwitchUserFromRewardMessage(rewardMessage);
                if (service.getSettings().getLogDrops()) {
                    service.getLogDrops().add("Twitch Name from Reward Message: "+twitchname);
                }
                // When the reward input holds no usable name, the commands run for the account
                // that redeemed the reward.
                if (twitchname.equalsIgnoreCase("")) {
                    twitchname = twitchUser;
                }

                for (String command : service.getTwitchRewards().getTwitchRewardCommands(broadcaster.toLowerCase(), reward)) {
                    service.executeCommand(replacePlaceholder(command, broadcaster, twitchname.toLowerCase()), broadcaster, twitchname);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private String getTwitchUserFromRewardMessage(String rewardMessage) {
        String username = "";
        if (rewardMessage != null && !rewardMessage.isEmpty()) {
            username = rewardMessage;
            String[] content = rewardMessage.split(" ");
            for (String selection : content) {
                if (selection.startsWith("@")) {
                    username = selection;
                    break;
                }
            }
        }
        username = username.replace("@", "").trim();
        if (!username.matches("[A-Za-z0-9_]+")) {
            return "";
        }
        return username;
    }

    /**
     * Returns the keys directly under the Twitch bot-command section of the chat bot's YAML,
     * lowercased so they match the lowercased command word taken from chat.
     */
    private List<String> getTwitchCommands(){
        ArrayList<String> list = new ArrayList<>();
        FileConfiguration yml = service.getTwitchChatBot().getYml();
        for(String chatCommand : yml.getConfigurationSection(DefaultValue.botcommand_Twitch).getKeys(false)){
            list.add(chatCommand.toLowerCase());
        }
        return list;
    }

    /**
     * A message is a command only when the sender is not the Discord username value, bot commands
     * are enabled for this streamer, the first word is ! plus a configured and enabled command,
     * useCommand allows it, and the command is assigned to this streamer's channel. For "!Sword
     * now" the command looked up is "sword". useCommand runs before the channel check, so a use it
     * allows records a new cooldown entry even if the channel check then returns false.
     */
    public boolean isChatCommand(String message, String streamer, String user){
        if (!user.equalsIgnoreCase(DefaultValue.messageDiscordUsernameValue) && service.getTwitchRewards().getEnableBotCommands(streamer)) {
            String[] splitMessage = message.split(" ");

            if (splitMessage[0].startsWith("!")) {
                String cmd = splitMessage[0].toLowerCase().substring(1);

                List<String> listOfCommands = getTwitchCommands();

                if (listOfCommands != null && listOfCommands.contains(cmd)) {

                    if (service.getTwitchChatBot().isCommandEnabled(cmd)) {

                        if (useCommand(cmd,streamer,user)) {
                            return service.getTwitchChatBot().getChannels(cmd).stream().anyMatch(streamer::equalsIgnoreCase);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The user must be on the command's execute whitelist, or the whitelist must be empty, or the
     * user must be the streamer; because && short-circuits, the cooldown check, which can record a
     * new use, runs only when one of these holds.
     */
    private boolean useCommand(String cmd, String streamer, String user){
        return (service.getTwitchChatBot().getChannelExecuteWhitelist(cmd).stream().anyMatch(user::equalsIgnoreCase) ||
                service.getTwitchChatBot().getChannelExecuteWhitelist(cmd).size() == 0 ||
                user.equalsIgnoreCase(streamer)) && !isCommandInCoolDown(cmd,streamer,user);
    }

    /**
     * The streamer is never in cooldown and never gets an entry. The entry is found by streamer
     * and user only, so a recent use of any command is timed against the cooldown of the command
     * now asked for: with a 30 second cooldown and an entry from 10 seconds ago, time plus 30000
     * ms is still later than now, so it returns true.
     */
    private boolean isCommandInCoolDown(String cmd, String streamer, String user){
        if(user.equalsIgnoreCase(streamer)){
            return false;
        }

        UserContainer uc = getUserContainer(streamer,user);

        if(uc != null && uc.getTime() + (service.getTwitchChatBot().getCommandCooldown(cmd.toLowerCase()) * 1000) >  System.currentTimeMillis()){
            return true;
        }else{
            // A use outside the cooldown starts a new one for this user in this streamer's chat.
            List<UserContainer> list = service.getUserContainerList();
            // The old entry for this streamer and user is replaced rather than kept alongside the
            // new one.
            list.remove(uc);
            list.add(new UserContainer(cmd,streamer,user));
            service.setUserContainerList(list);
            return false;
        }

    }

    private UserContainer getUserContainer(String streamer, String user){
       return getUserContainer(streamer + ";" + user);
    }

    /**
     * Matches the streamer;user key case-insensitively against each container's key and returns
     * the first match, or null when none matches.
     */
    private UserContainer getUserContainer(String key){
        for(UserContainer search :  service.getUserContainerList()){
            if (search.getKey().equalsIgnoreCase(key)){
                return search;
            }
        }
        return null;
    }

    public void runChatCommands(String streamer, String user, String message){
      if(isChatCommand(message,streamer,user)) {
          // The command name is taken from the first word the same way isChatCommand takes it,
          // dropping the ! and lowercasing.
          String cmd = message.split(" ")[0].substring(1).toLowerCase();
          for(String mcCommand : service.getTwitchChatBot().getMinecraftCommands(cmd)){
              service.executeCommand(replacePlaceholder(mcCommand,streamer,user),streamer,user);
          }
      }else{

          this.setActivateCode(streamer,user,message);

          this.sendMessageToMinecraft(streamer,user,message);
      }
    }

    private void sendMessageToMinecraft(String streamer, String user, String message){
        // The message is dropped unless Twitch chat display is on for this streamer and the player
        // mapped to the streamer is online.
        if(service.getTwitchRewards().getShowTwitchChat(streamer.toLowerCase())) {
            Player p = Bukkit.getServer().getPlayer(service.getPlayerName(streamer));
            if (p != null) {
                // The viewer's text is sent as plain text, so no colour code or markup in it is parsed.
                p.spigot().sendMessage(new ComponentBuilder(user + ":").color(ChatColor.LIGHT_PURPLE).append(" " + message).color(ChatColor.WHITE).create());
            }
        }
    }

    /**
     * Fills the streamer, Twitch user, player name, minutes left in the drop interval and the
     * user's drop count, then passes the text to PlaceholderAPI. Minutes are interval minus
     * current timer, so 15 and 4 give "11"; drops stay 0 for a user with no offline-support entry.
     */
    public String replacePlaceholder(String message, String streamer, String user){

        int drops = 0;
        String playerName = service.getPlayerName(user);
        if (service.getOfflineSupport().containsKey(user.toLowerCase())) {
            drops = service.getUser().getDropsAmount(service.getOfflineSupport().get(user.toLowerCase()));
        }

        String msg = message
                .replace(DefaultValue.placeholderStreamer, streamer)
                .replace(DefaultValue.placeholderTwitchUser, user)
                .replace(DefaultValue.placeholderPlayer, playerName)
                .replace(DefaultValue.placeholderMinutes, Integer.toString(service.getSettings().getInterval() - service.getCurrentTimer()))
                .replace(DefaultValue.placeholderDropsAmount, Integer.toString(drops));
        // PlaceholderAPI gets the user's linked player, or the streamer's when the user has none;
        // a missing or malformed UUID throws, which is swallowed, and the text returns with only
        // the built-in placeholders replaced.
        try {
            OfflinePlayer p = service.getOfflineSupport().containsKey(user.toLowerCase()) ? Bukkit.getOfflinePlayer(UUID.fromString(service.getOfflineSupport().get(user.toLowerCase()))) : null;
            if (p == null) {
                p = Bukkit.getOfflinePlayer(UUID.fromString(service.getOfflineSupport().get(streamer.toLowerCase())));
            }
            msg = PlaceholderAPI.setPlaceholders(p, msg);

        } catch (Exception e) {

        }

        return msg;
    }

    /**
     * Only a message starting with ? typed by the broadcaster in their own chat, for a listed
     * streamer, is checked. If the register is not yet active and its key equals the message
     * case-insensitively, it is marked active, added to the register list, saved, and the
     * sendtwitch console command is run with the broadcaster and key.
     */
    public void setActivateCode(String broadcaster, String user, String message){

        if (message.startsWith("?") && broadcaster.equalsIgnoreCase(user) && service.getStreamerList().stream().anyMatch(broadcaster::equalsIgnoreCase)) {
            StreamerRegister streamerRegister = service.getTwitchRegisterService().getStreamerRegister(broadcaster);

            if (service.getSettings().getLogDrops()) {
                service.getLogDrops().add("Streamer found for ActivateCode - Checking Check");
            }

            if (!streamerRegister.isActive() && streamerRegister.getKey().equalsIgnoreCase(message)) {
                streamerRegister.setActive(true);
                service.getTwitchRegisterService().getStreamerRegisterList().add(streamerRegister);
                service.getTwitchRegisterService().save();

                // Bukkit commands must run on the main server thread, so the dispatch is scheduled
                // there instead of running on the calling thread.
                Bukkit.getScheduler().callSyncMethod(service.getPlugin(), new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "sendtwitch " + broadcaster + " " + message);
                    }
                });

                if (service.getSettings().getLogDrops()) {
                    service.getLogDrops().add("Key found: " + message);
                }
            }

        }
    }

    /**
     * These getters read the bot's account name, OAuth token, client secret and client ID from the
     * register list; StreamingDropsBot builds its credential and client from them.
     */
    public String getBotName(){
        return service.getTwitchRegisterService().getStreamerRegisterList().getBotName();
    }

    public String getBotoAuth(){
        return service.getTwitchRegisterService().getStreamerRegisterList().getoAuth();
    }
    public String getBotSecretKey(){
        return service.getTwitchRegisterService().getStreamerRegisterList().getSecretKey();
    }
    public String getBotClientID(){
        return service.getTwitchRegisterService().getStreamerRegisterList().getClientID();
    }
}
