/*
 * Picks random Twitch viewers of live streamers and runs configured console commands on the
 * Minecraft server as their drop rewards. A public entry point fetches viewer lists through the
 * Twitch service and passes them to GenerateDrops, which decides how many viewers each list gets.
 * SendDropToUser then draws that many, building a fresh reward list for each draw with
 * GetCommandList and handing it to SendDropOrSave. SendDropOrSave runs the commands at once when
 * the linked player counts as online, or stores them as offline drops under that player's UUID; it
 * then runs the always-commands and removes the viewer from the list. Commands are dispatched on
 * the server thread through the scheduler, and the calling thread waits for each one to finish.
 */
package com.obretix.streamingdrops.service;

import com.obretix.streamingdrops.base.DefaultValue;
import com.obretix.streamingdrops.file.Settings;
import com.obretix.streamingdrops.twitch.ViewerList;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Holds no state of its own: every method is static and reads or writes only the Service passed in
 * and the lists it hands out.
 */
public class DropService {

    /**
     * Runs the drop round on the calling thread and schedules nothing itself. It uses every
     * streamer the Service lists, and leaves the pick count to the drop chance.
     */
    public static void SendDropsAsync(Service serv){

                if(serv.getSettings().getLogDrops()){
                    serv.getLogDrops().add("Starting Drops Service");
                }
                SendDropsService(serv, serv.getStreamerList());
    }

    public static void SendDropsService(Service serv, List<String> streamer){

        // A round needs drops enabled and at least one streamer; otherwise only a log line is
        // written, and only when drop logging is on.
        Settings settings = serv.getSettings();
        // Send Drop Chance if enabled with the viewerlist
        if(settings.getEnabled() && streamer.size() > 0) {
            // The viewer lists fetched here are consumed by the round, and picked viewers are
            // removed from them as drops go out.
            List<ViewerList> list = serv.getTwitchService().getAllViewer(streamer);
            // An override of 0 makes GenerateDrops derive the pick count from the drop chance.
            GenerateDrops(serv, settings, list, 0);
        }else if(serv.getSettings().getLogDrops()){
            serv.getLogDrops().add("Drops disabled or no streamer is live");
        }

    }

    /**
     * Works like the two-argument form, but userToPick fixes how many viewers are drawn per list.
     * A value of 0 falls back to the drop chance, and SendDropToUser still clamps the count to
     * between 1 and the list size.
     */
    public static void SendDropsService(Service serv, List<String> streamer, int userToPick){
        Settings settings = serv.getSettings();
        // Send Drop Chance if enabled with the viewerlist
        if(settings.getEnabled() && streamer.size() > 0) {
            List<ViewerList> list = serv.getTwitchService().getAllViewer(streamer);
            GenerateDrops(serv, settings, list, userToPick);
        }else if(serv.getSettings().getLogDrops()){
             serv.getLogDrops().add("Drops disabled or no streamer is live");
        }

    }

    /**
     * Targets the viewers named in listUser: the viewer lists are fetched with that filter, and
     * each list draws listUser.size() viewers. An empty listUser gives an override of 0, so the
     * ordinary drop chance applies.
     */
    public static void SendDropsService(Service serv, List<String> streamer, List<String> listUser){
            Settings settings = serv.getSettings();
            // Send Drop Chance if enabled with the viewerlist
            if(settings.getEnabled() && streamer.size() > 0) {
                List<ViewerList> list = serv.getTwitchService().getAllViewer(streamer, listUser);
                int oldDropChance = 0;
                // The drop chance on the shared Settings is set to 100 only for this round and put
                // back by the matching check after GenerateDrops returns.
                if(listUser.size() > 0) {
                    oldDropChance = settings.getDropChance();

                    settings.setDropChance(100);
                }
                // Only the first name in listUser is logged.
                if(serv.getSettings().getLogDrops() && listUser.size() > 0){
                    serv.getLogDrops().add("Viewers found: "+listUser.get(0));
                }
                GenerateDrops(serv, settings, list, listUser.size());

                if(listUser.size() > 0) {
                    settings.setDropChance(oldDropChance);
                }
        }else if(serv.getSettings().getLogDrops()){
                serv.getLogDrops().add("Drops disabled or no streamer is live");
            }

    }

    /**
     * A userToPickOverride of 0 means the count is derived from the drop chance; any other value
     * is used as given. The count is chance percent of the list size with integer division: chance
     * 25 with 10 viewers gives 250/100 = 2, while 3 viewers gives 75/100 = 0, which SendDropToUser
     * raises to 1.
     */
    private static void GenerateDrops(Service serv, Settings settings, List<ViewerList> list, int userToPickOverride){
        int userToPick = 0;
        // With per-streamer drops, each streamer's list is handled on its own, except the global
        // broadcaster's list, and only while that streamer counts as online.
        if(settings.getDropsPerStreamer()){
            for (ViewerList viewerList: list) {
                // Passing the streamer name as both viewer and streamer makes IsPlayerOnline
                // accept the streamer as soon as their linked account is in the online list, or
                // else go through the global-tag check.
                if (
                        !viewerList.getStreamer().equalsIgnoreCase(DefaultValue.globalTwitchBroadcaster.toLowerCase())
                                && IsPlayerOnline(serv, viewerList.getStreamer().toLowerCase(), viewerList.getStreamer().toLowerCase())) {
                    if(userToPickOverride != 0){
                        userToPick = userToPickOverride;
                    }else {
                        userToPick = (settings.getDropChance() * viewerList.getViewer().size()) / 100;
                    }
                    SendDropToUser(serv, viewerList, userToPick);
                }
            }
        }else{
            // Otherwise only the global broadcaster's list is used, found by a case-insensitive
            // name match.
            ViewerList viewerList = GetViewerListByStreamer(list, DefaultValue.globalTwitchBroadcaster);
            if(userToPickOverride != 0){
                userToPick = userToPickOverride;
            }else {
                userToPick = (settings.getDropChance() * viewerList.getViewer().size()) / 100;
            }
            SendDropToUser(serv, viewerList, userToPick);
        }
    }

    /**
     * Returns the first list whose streamer matches case-insensitively, or null when none does.
     */
    private static ViewerList GetViewerListByStreamer(List<ViewerList> list, String streamer){
        ViewerList viewerList = null;
        for (ViewerList v: list) {
            if(v.getStreamer().equalsIgnoreCase(streamer.toLowerCase())){
                viewerList = v;
                break;
            }
        }

        return viewerList;
    }

    /**
     * Clamps the pick count to at least 1 and at most the number of viewers, or to 0 for an empty
     * list. With 5 viewers, 0 becomes 1, 7 becomes 5 and 4 stays 4; with no viewers, every value
     * becomes 0.
     */
    private static void SendDropToUser(Service serv, ViewerList viewer, int userToPick){

        if(serv == null)
            return;

        if(userToPick <= 0){
            userToPick = 1;
        }
        if(userToPick > viewer.getViewer().size()-1 && viewer.getViewer().size() != 0){
            userToPick = viewer.getViewer().size();
        }
        // This check runs after the other two, so an empty list always ends at 0 even though the
        // first check raised the count to 1.
        if(viewer.getViewer().size() == 0){
            userToPick = 0;
        }
        if(serv.getSettings().getLogDrops()){
            serv.getLogDrops().add(String.format("%1s viewer will be picked and checking, if they watching the streamer %2s!",userToPick,viewer.getStreamer()));
        }
        // Each draw gets its own copy of the reward list, so the random selection can differ per
        // viewer, and SendDropOrSave may replace its list without affecting later draws.
        for (int i = 0; i < userToPick; i++) {
            List<String> list = new ArrayList<>();
            list.addAll(GetCommandList(serv, viewer.getStreamer()));

            SendDropOrSave(serv, list, viewer);
        }

        // Once-commands run one time per viewer list, after all draws, even when no viewer was
        // drawn.
        sendOnceCommands(serv, viewer);

    }

    /**
     * Runs only the always-command entries that begin with the once prefix. The prefix is stripped
     * and only the streamer placeholder is filled in, since no single player applies. Unlike the
     * per-drop always-commands, these entries are not split on the command splitter.
     */
    private static void sendOnceCommands(Service serv, ViewerList viewer) {
        if(serv.getSettings().getLogDrops()){
            serv.getLogDrops().add("Looking for OnceCommands");
        }
        List<String> onceCommands = serv.getSettings().getAlwaysCommands();
        for (String command: onceCommands
             ) {
            if(serv.getSettings().getLogDrops()){
                serv.getLogDrops().add("Checking OnceCommand: "+command);
            }
            if (!command.trim().startsWith(DefaultValue.commandOnce))
                continue;

            // String.replace removes every occurrence of the prefix, not only the leading one.
            String oneCommand = command.replace(DefaultValue.commandOnce, "").trim();
            try {
                if(serv.getSettings().getLogDrops()){
                    serv.getLogDrops().add("Execute OnceCommand: "+command);
                }
                // callSyncMethod queues the dispatch on the server thread, and get() blocks this
                // thread until it has run, so commands run in order. On the server thread itself
                // this call would wait on itself. Failures are only printed, and the loop goes on.
                Bukkit.getScheduler().callSyncMethod(
                        serv.getPlugin(),
                        new Callable<Boolean>() {
                            public Boolean call() {
                                return Bukkit.dispatchCommand(
                                        Bukkit.getConsoleSender(),
                                        ChatColor.translateAlternateColorCodes(DefaultValue.colorCode,
                                                oneCommand
                                                        .replace(DefaultValue.placeholderStreamer, viewer.getStreamer())

                                        ));
                            }
                        }).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws one viewer at random from the list. It resolves their Minecraft UUID through the
     * offline-support map, keyed by lowercase Twitch name, and gets the player name from the user
     * store. It then runs dropList now or stores it for later. The chosen viewer is removed at the
     * end, so the next draw from the same list cannot pick them again.
     */
    private static void SendDropOrSave(Service serv, List<String> dropList, ViewerList viewer){
        Random random = new Random();

        // The list is never empty here, because SendDropToUser caps the number of picks at the list
        // size and each pick removes its viewer.
        final int randomInt = random.nextInt(viewer.getViewer().size());


        if(serv.getSettings().getLogDrops()){
            serv.getLogDrops().add("Picked random viewer: "+viewer.getViewer().get(randomInt));
        }
        final String uuid = serv.getOfflineSupport().get(viewer.getViewer().get(randomInt).toLowerCase());

        if(serv.getSettings().getLogDrops()){
            serv.getLogDrops().add("Get UUID from OfflineSet: "+ uuid);
        }

        String playername = serv.getUser().getMinecraftname(uuid);
        if(serv.getSettings().getLogDrops()){
            serv.getLogDrops().add(String.format("%1s (twitch) was picked for streamner %2s",
                    viewer.getViewer().get(randomInt),
                    viewer.getStreamer()
                    ));
        }

        // Viewers who don't follow the streamer get no reward. Their drop list is replaced by a
        // single private message with the followers-only text, which then takes the same online or
        // offline path.
        if(!serv.getTwitchService().isFollowing(viewer.getStreamer(), viewer.getViewer().get(randomInt))){
            dropList = new ArrayList<>();
            dropList.add("sdprivate "+ playername + " "+ serv.getMessages().getOnlyForFollowers());
            if(serv.getSettings().getLogDrops()){
            serv.getLogDrops().add(String.format("%1s (twitch channel) is not following the streamer %2s!",
                    viewer.getViewer().get(randomInt),
                    viewer.getStreamer()));
            }
        }

        // From here on, entries that hold the command splitter count as several commands, so the
        // logged counts are of single commands.
        dropList = SplitCommandList(dropList);

        // The player counts as online when they are in the online list, are in an allowed world
        // and have a free inventory slot; IsPlayerOnline holds the details.
        if(IsPlayerOnline(serv, viewer.getViewer().get(randomInt), viewer.getStreamer().toLowerCase())) {
            if(serv.getSettings().getLogDrops()){
                serv.getLogDrops().add(String.format("%1s drops will be given to %2s (%3s)!",
                        dropList.size(),
                        viewer.getViewer().get(randomInt),
                        playername));
            }
            for (String command : dropList
            ) {

                try {
                    if (serv.getSettings().getLogDrops()) {
                        serv.getLogDrops().add("Execute Command: " + command);
                    }

                    // Player, streamer and Twitch-user placeholders are filled in on the server
                    // thread. The Twitch user is looked up again from the UUID rather than taken
                    // from the drawn name.
                    Bukkit.getScheduler().callSyncMethod(
                            serv.getPlugin(),
                            new Callable<Boolean>() {
                                public Boolean call() {
                                    return Bukkit.dispatchCommand(
                                            Bukkit.getConsoleSender(),
                                            ChatColor.translateAlternateColorCodes(DefaultValue.colorCode,
                                                    command.replace(DefaultValue.placeholderPlayer, playername)
                                                            .replace(DefaultValue.placeholderStreamer, viewer.getStreamer())
                                                            .replace(DefaultValue.placeholderTwitchUser,
                                                                    serv.getUser().getTwitchchannel(
                                                                            serv.getOfflineSupport().get(viewer.getViewer().get(randomInt).toLowerCase())))));
                                }
                            }).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
            // Only an online delivery raises the player's drop counter and refreshes the top list;
            // the offline path counts in the offline store instead.
            serv.getUser().setDropsAmount(serv.getOfflineSupport().get(viewer.getViewer().get(randomInt).toLowerCase())
                    , serv.getUser().getDropsAmount(serv.getOfflineSupport().get(viewer.getViewer().get(randomInt).toLowerCase())) + 1);
            serv.fillTopList();
        }else{
            // On the offline path, the commands already stored for this UUID are fetched, and the
            // new ones are appended to them.
            List<String> offlineDropList = serv.getOfflineDrops().getCommands(serv.getOfflineSupport().get(viewer.getViewer().get(randomInt).toLowerCase()));
            for (String s: dropList
                 ) {
                // Commands that start with sendtwitch are not stored; they run at once with all
                // three placeholders filled in.
                if(s.trim().startsWith("sendtwitch")) {
                    try {
                        Bukkit.getScheduler().callSyncMethod(
                                serv.getPlugin(),
                                new Callable<Boolean>() {
                                    public Boolean call() {
                                        return Bukkit.dispatchCommand(
                                                Bukkit.getConsoleSender(),
                                                ChatColor.translateAlternateColorCodes(DefaultValue.colorCode,
                                                        s.replace(DefaultValue.placeholderPlayer, playername)
                                                                .replace(DefaultValue.placeholderStreamer, viewer.getStreamer())
                                                                .replace(DefaultValue.placeholderTwitchUser,
                                                                        serv.getUser().getTwitchchannel(serv.getOfflineSupport().get(viewer.getViewer().get(randomInt).toLowerCase())))));
                                    }
                                }).get();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }else {
                    // Stored commands get only the streamer placeholder filled in, so the player
                    // placeholder stays in the stored text.
                    offlineDropList.add(s.replace(DefaultValue.placeholderStreamer, viewer.getStreamer()));
                    if (serv.getSettings().getLogDrops()) {
                        serv.getLogDrops().add("Offline Command: " + offlineDropList.get(offlineDropList.size() - 1));
                    }
                }
            }

            // When the viewer has no linked UUID, nothing is written, and the stored list and
            // amount stay as they were.
            if(serv.getOfflineSupport().get(viewer.getViewer().get(randomInt).toLowerCase()) != null) {
                serv.getOfflineDrops().setCommands(serv.getOfflineSupport().get(viewer.getViewer().get(randomInt).toLowerCase()), offlineDropList);
                serv.getOfflineDrops().setAmount(serv.getOfflineSupport().get(viewer.getViewer().get(randomInt).toLowerCase()), serv.getOfflineDrops().getAmount(serv.getOfflineSupport().get(viewer.getViewer().get(randomInt).toLowerCase())) + 1);

                // The offline drops are saved after each stored drop.
                serv.getOfflineDrops().save();
                if(serv.getSettings().getLogDrops()) {
                    serv.getLogDrops().add(String.format("%1s drops will be given to %2s!", dropList.size(), viewer.getViewer().get(randomInt)));
                }
            }
        }

        // Always-commands run after every single drop, whether the player was online or offline.
        // Those with the once prefix are left to sendOnceCommands.
        List<String> alwaysCommands = SplitCommandList(serv.getSettings().getAlwaysCommands());
        // These entries are split on the command splitter, and only the player and streamer
        // placeholders are filled in.
        for (String command: alwaysCommands
             ) {
            if (command.trim().startsWith(DefaultValue.commandOnce))
                continue;

            try {
                if(serv.getSettings().getLogDrops()){
                    serv.getLogDrops().add("Execute Command: "+command);
                }
                Bukkit.getScheduler().callSyncMethod(
                        serv.getPlugin(),
                        new Callable<Boolean>() {
                            public Boolean call() {
                                return Bukkit.dispatchCommand(
                                        Bukkit.getConsoleSender(),
                                        ChatColor.translateAlternateColorCodes(DefaultValue.colorCode,
                                                command
                                                        .replace(DefaultValue.placeholderPlayer, playername)
                                                        .replace(DefaultValue.placeholderStreamer, viewer.getStreamer())
                                        ));
                            }
                        }).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

        }

        // Removing by index only after every lookup keeps randomInt valid for each use above.
        viewer.getViewer().remove(randomInt);
    }

    /**
     * Decides whether a drop can go to a player now. A viewer in the online list is accepted if
     * they are the streamer; otherwise Bukkit must find the player, their world must be in the
     * allowed list (case-insensitive) and their inventory must have an empty slot. A name not in
     * the online list is accepted only when it equals the streamer, the streamer has the global
     * tag setting, Twitch reports them live and hasGlobalTag returns true.
     */
    public static boolean IsPlayerOnline(Service serv, String viewername, String streamer){
        if(serv.getOnlineList().containsKey(serv.getOfflineSupport().get(viewername.toLowerCase()))) {
            // The streamer's own check skips the world and inventory tests.
            if(viewername.equalsIgnoreCase(streamer.toLowerCase()))
                return true;

            // The player is looked up by the value the online list stores for the UUID; a null
            // result leads to false.
            Player p = Bukkit.getServer().getPlayer(serv.getOnlineList().get(serv.getOfflineSupport().get(viewername.toLowerCase())));

            if(serv.getSettings().getLogDrops()) {
                if (p != null) {
                    serv.getLogDrops().add("Player: " + p.getName() + " via Bukkit getPlayer");
                } else
                    serv.getLogDrops().add("Player not found via Bukkit getPlayer");
            }
            if(p != null){


              final  boolean value = serv.getSettings().getAllowedWorlds().stream().anyMatch(p.getWorld().getName()::equalsIgnoreCase);

              if(serv.getSettings().getLogDrops()){
                  serv.getLogDrops().add("IsPlayerOnline - Value: "+ value);
                  serv.getLogDrops().add("Player World Name: "+ p.getWorld().getName());
                  serv.getLogDrops().add(serv.getSettings().getAllowedWorlds().toString());
              }

                // firstEmpty returns -1 for a full inventory, which rejects the player even in an
                // allowed world.
                if(p.getInventory().firstEmpty() == -1)
                    return false;
              return  value;
            }
        }else{
            if(serv.getSettings().getStreamerGlobalTag(streamer.toLowerCase()) && viewername.equalsIgnoreCase(streamer.toLowerCase())){
                if(serv.getTwitchService().isOnline(streamer.toLowerCase()))
                    return serv.getTwitchService().hasGlobalTag(streamer.toLowerCase());
            }
        }
        return false;
    }

    /**
     * Splits entries on the literal command splitter and trims each piece; Pattern.quote keeps the
     * splitter from being read as a regex. Entries without the splitter are kept untrimmed. An
     * entry of A, splitter, B yields A and B, and since String.split drops trailing empty pieces,
     * a splitter at the end adds nothing.
     */
    private static List<String> SplitCommandList(List<String> currentList){
        List<String> list = new ArrayList<>();
        for (String multiCommand: currentList
        ) {
            if (multiCommand.contains(DefaultValue.placeholderCommandSplitter)) {
                String[] splitList = multiCommand.split(Pattern.quote(DefaultValue.placeholderCommandSplitter));
                for (String singleCommand: splitList
                ) {
                    list.add(singleCommand.trim());
                }
            }else {
                list.add(multiCommand);
            }
        }
        return list;
    }

    /**
     * Builds the reward commands for one draw. The general drops are used, extended by or replaced
     * with the streamer's own drops when any exist, and a random subset is then taken whose size
     * is set by the random setting.
     */
    private static List<String> GetCommandList(Service serv, String streamer){
        List<String> commandList = new ArrayList<>();
        List<String> dropList = serv.getSettings().getDrops();
        List<String> streamerDrops = serv.getSettings().getStreamerDrops(streamer.toLowerCase());

        if(streamerDrops != null && streamerDrops.size() >= 1){
            if(serv.getSettings().getStreamerIncludeGeneralDrops(streamer.toLowerCase())) {
                // Merging adds the streamer's drops in place to the list that getDrops returned.
                dropList.addAll(streamerDrops);
                if(serv.getSettings().getLogDrops()){
                    serv.getLogDrops().add(String.format("Streamer %1s found. Added special drops!", streamer));
                }
            }else{
                // Without merging, the streamer's own list alone is the source.
                dropList = streamerDrops;
                if(serv.getSettings().getLogDrops()){
                    serv.getLogDrops().add(String.format("Streamer %1s found. Use only special drops!", streamer));
                }
            }
        }else{
            if(serv.getSettings().getLogDrops()){
                serv.getLogDrops().add(String.format("Streamer %1s not found - special drops ignored!", streamer));
            }
        }

        // Compares the random count with the list the drops are drawn from. When the count reaches
        // or passes that size, every drop is returned without random selection.
        if(serv.getSettings().getRandom() >= dropList.size()){
            return  dropList;
        }else{
            // Draws rounds distinct entries, at least 1, removing each pick so it cannot repeat.
            // With 5 drops, random 2 gives 2 distinct commands, and random 0 or below still gives
            // 1. With an empty source and random 0, the check 0 >= 0 has already returned the
            // empty list.
            int rounds = serv.getSettings().getRandom();
            if(rounds <= 0){
                rounds = 1;
            }
            for (int i = 0; i < rounds; i++) {
                final Random random = new Random();
                final int randomInt = random.nextInt(dropList.size());
                commandList.add(dropList.get(randomInt));
                dropList.remove(randomInt);
            }
        }


        return commandList;
    }
}
