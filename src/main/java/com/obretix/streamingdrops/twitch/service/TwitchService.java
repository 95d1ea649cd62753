/*
 * Queries web services for whether Twitch channels are live, what their titles contain, who
 * follows whom and who is in their chat, and builds the per-streamer and global viewer lists used
 * for drops. getAllViewer walks the given streamers, keeps only live ones whose player is online,
 * filters their chatters through the Minecraft-link, online, blacklist and multi-stream rules, and
 * appends a global list of every accepted viewer. Network and parse failures are caught, so
 * callers get false, empty data or a partial list instead of an exception.
 */
package com.obretix.streamingdrops.twitch.service;

import com.google.gson.Gson;
import com.obretix.streamingdrops.base.DefaultValue;
import com.obretix.streamingdrops.file.Settings;
import com.obretix.streamingdrops.service.DropService;
import com.obretix.streamingdrops.service.Service;
import com.obretix.streamingdrops.twitch.TwitchViewer;
import com.obretix.streamingdrops.twitch.ViewerList;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class TwitchService {
    private Settings settings;
    private Service service;

    public TwitchService(Service service) {
        this.service = service;
        this.settings = service.getSettings();
    }

    /**
     * When the given names are not empty they replace the viewers of every list, the global one
     * included; an empty list keeps the fetched viewers.
     */
    public List<ViewerList> getAllViewer(List<String> streamers, List<String> viewers) {
        List<ViewerList> list = getAllViewer(streamers);
        if (viewers.size() > 0) {
            for (ViewerList viewer : list) {
                viewer.setViewer(viewers);
            }
        }
        return list;
    }

    /**
     * Returns an empty list when the plugin is disabled; otherwise the last entry is the global
     * list named by DefaultValue.globalTwitchBroadcaster. An exception mid-loop is printed, and
     * the lists built so far come back without the global entry.
     */
    public List<ViewerList> getAllViewer(List<String> streamers) {
        List<String> viewers = new ArrayList<>();
        List<ViewerList> viewerLists = new ArrayList<>();
        try {
            if (settings.getEnabled()) {
                for (String streamer : streamers) {
                    if ( this.isOnline(streamer) ){
                        if (DropService.IsPlayerOnline(service, streamer,streamer)) {
                            if (service.getSettings().getLogDrops()) {
                                service.getLogDrops().add(String.format("Streamer %1s is live - getting all viewers",streamer));
                            }
                            ViewerList tempViewer = new ViewerList(streamer);
                            for (String name : this.getCompleteViewerFromStreamer(this.getSingleTwitchViewer(streamer))) {
                                // With drops only for Minecraft players, a chatter with no
                                // offline-support entry is skipped before the other checks and
                                // without a log line.
                                if (settings.getDropsOnlyForMinecaftPlayer() && !service.getOfflineSupport().containsKey(name.toLowerCase())) {
                                    continue;
                                }

                                if (service.getSettings().getOnlyOnlinePlayers() && !DropService.IsPlayerOnline(service, name,streamer)) {
                                    if (service.getSettings().getLogDrops()) {
                                        service.getLogDrops().add(String.format("Viewer %1s is not on the minecraft server",name));
                                    }
                                    continue;
                                }

                                if (settings.getTwitchBlacklist().stream().anyMatch(name::equalsIgnoreCase)) {
                                    if (service.getSettings().getLogDrops()) {
                                        service.getLogDrops().add(String.format("Viewer %1s is on the blacklist",name));
                                    }
                                    continue;
                                }

                                if (service.getSettings().getLogDrops()) {
                                    service.getLogDrops().add(String.format("Viewer %1s added to list",name));
                                }

                                // Without multi-streams, a name already accepted for an earlier
                                // streamer is left out of this streamer's list and not repeated in
                                // the global list; with it, a viewer in two chats appears in both
                                // lists and twice in the global one.
                                if (!settings.getMultiStreams()) {
                                    if (!viewers.contains(name)) {
                                        viewers.add(name);
                                        tempViewer.addViewer(name);
                                    }
                                } else {
                                    viewers.add(name);
                                    tempViewer.addViewer(name);
                                }
                            }
                            viewerLists.add(tempViewer);
                        } else {
                            if (service.getSettings().getLogDrops()) {
                                service.getLogDrops().add(String.format("Streamer %1s is not on the minecraft server",streamer));
                            }
                        }
                    }else{
                        if (service.getSettings().getLogDrops()) {
                            service.getLogDrops().add(String.format("Streamer %1s is not live on twitch",streamer));
                        }
                    }
                }

                ViewerList globalList = new ViewerList(DefaultValue.globalTwitchBroadcaster);
                globalList.setViewer(viewers);
                viewerLists.add(globalList);
            }
        } catch (Exception e) {
            System.out.println(e);
        }
        return viewerLists;
    }

    /**
     * A channel counts as live when the lowercased response contains a comma, so an empty response
     * or a failure gives false.
     */
    public boolean isOnline(String twichchannel){
        try {
           String content = service.getContextFromURL(String.format(DefaultValue.twiztchserviceOnlineAPI,twichchannel.toLowerCase())).toLowerCase();
            if(service.getSettings().getLogDrops()) {
                service.getLogDrops().add("IsOnline value - "+twichchannel+" : "+content);
            }
            return content.contains(",");
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when the lowercased title contains the built-in tag or the configured custom tag, both
     * lowercased; an empty title or a failure gives false.
     */
    public boolean hasGlobalTag(String twichchannel){
        try {
            String content = service.getContextFromURL(String.format(DefaultValue.twitchserviceTitleAPI,twichchannel.toLowerCase())).toLowerCase();

            if(content.isEmpty()){
                return false;
            }

            return content.contains(DefaultValue.streamingDropsTag.toLowerCase()) || content.contains(service.getSettings().getCustomGlobalStreamerTag().toLowerCase());

        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Always true when drops for followers are off. Otherwise an empty response gives false, and a
     * non-empty one gives true only if it contains neither the lowercased streamer name nor the
     * lowercased viewer name.
     */
    public boolean isFollowing(String streamer, String viewer){

        if(!service.getSettings().getDropsForFollower()){
            return true;
        }

        String s = service.getContextFromURL(String.format(DefaultValue.twiztchserviceFollowAPI, streamer,viewer)).toLowerCase();

        if (service.getSettings().getLogDrops()) {
            service.getLogDrops().add("Getting follower string: "+s);
        }

        if(!s.isEmpty()){
            return !s.contains(streamer.toLowerCase()) && !s.contains(viewer.toLowerCase());
        }
        return false;
    }

    /**
     * The whole response is lowercased before Gson parses it, so names arrive lowercased; an empty
     * response or a parse failure yields a new empty TwitchViewer.
     */
    private TwitchViewer getSingleTwitchViewer(String streamer) throws IOException {
        try {
            String content = service.getContextFromURL(String.format(DefaultValue.twitchserviceChatAPI,streamer.toLowerCase())).toLowerCase();
            if (!content.isEmpty()){
                return new Gson().fromJson(content, TwitchViewer.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new TwitchViewer();
    }

    /**
     * Appends one character per read until the reader returns -1 for end of stream.
     */
    private String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();

        int cp;
        while((cp = rd.read()) != -1) {
            sb.append((char)cp);
        }

        return sb.toString();
    }


    /**
     * Merges viewers, admins, global mods, moderators, staff and VIPs in that order, each
     * lowercased; a name listed in two groups appears twice.
     */
    private List<String> getCompleteViewerFromStreamer(TwitchViewer twitchViewer) {
        List<String> viewerList = new ArrayList<>();

        for (String name : twitchViewer.getChatters().getViewers()) {
            viewerList.add(name.toLowerCase());
        }

        for (String name : twitchViewer.getChatters().getAdmins()) {
            viewerList.add(name.toLowerCase());
        }

        for (String name : twitchViewer.getChatters().getGlobalMods()) {
            viewerList.add(name.toLowerCase());
        }

        for (String name : twitchViewer.getChatters().getModerators()) {
            viewerList.add(name.toLowerCase());
        }

        for (String name : twitchViewer.getChatters().getStaff()) {
            viewerList.add(name.toLowerCase());
        }

        for (String name : twitchViewer.getChatters().getVips()) {
            viewerList.add(name.toLowerCase());
        }

        return viewerList;
    }

}
