/*
 * Runs one Twitch connection per broadcaster: it builds a twitch4j client with chat, Helix and
 * PubSub from the bot credentials that BotFunctions reads, joins the broadcaster's chat, and hands
 * every chat message and channel-point redemption to BotFunctions. The constructor calls init
 * before joinChannel because joining needs the client and credential. disconnect closes both the
 * chat and the PubSub connections.
 */
package com.obretix.streamingdrops.twitch.bot;

import com.github.philippheuer.credentialmanager.domain.OAuth2Credential;
import com.github.philippheuer.events4j.simple.SimpleEventHandler;
import com.github.twitch4j.TwitchClient;
import com.github.twitch4j.TwitchClientBuilder;
import com.github.twitch4j.chat.events.channel.ChannelMessageEvent;
import com.github.twitch4j.pubsub.events.RewardRedeemedEvent;
import com.obretix.streamingdrops.base.DefaultValue;
import com.obretix.streamingdrops.service.Service;

import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

public class StreamingDropsBot {

    private OAuth2Credential credential;
    private TwitchClient twitchClient;
    private Service service;
    private BotFunctions functions;
    /**
     * Stored lowercased and passed to every handler in place of any channel taken from the event.
     */
    private String broadcaster;


    public StreamingDropsBot(Service service, String broadcaster){
        init(service);
        this.broadcaster = broadcaster.toLowerCase();
        this.joinChannel(broadcaster);
    }

    private void init(Service service){
        this.service = service;
        this.functions = new BotFunctions(service);
        credential = new OAuth2Credential(functions.getBotName(), functions
                .getBotoAuth());

        twitchClient = TwitchClientBuilder.builder()
                .withEnableChat(true)
                .withChatAccount(credential)
                .withDefaultEventHandler(SimpleEventHandler.class)
                .withEnableHelix(true)
                .withChatQueueSize(100)
                .withEnablePubSub(true)
                .withRequestQueueSize(100)
                .withClientId(functions.getBotClientID())
                .withClientSecret(functions.getBotSecretKey())
                .build();

    }

    public String getBroadcaster(){
        return broadcaster;
    }

    /**
     * The first argument is the target channel and the rest is the message: ["somechannel", "hi",
     * "there"] sends "hi there" to somechannel, with the streamer placeholder replaced by the
     * channel and colour codes stripped. An empty array sends nothing.
     */
    public void sendTwitchMessage(String[] args){
        if(args.length == 0){
            return;
        }

        String streamer = args[0];
        List<String> list = Arrays.asList(args).subList(1,args.length);
        String chatMessage = String.join(" ",list);
        chatMessage = chatMessage.replace(DefaultValue.placeholderStreamer,streamer);
        chatMessage = ChatColor.stripColor(chatMessage);

        twitchClient.getChat().sendMessage(streamer,chatMessage);
    }

    public void disconnect(){
        twitchClient.getChat().disconnect();
        twitchClient.getPubSub().close();
    }


    private void joinChannel(String channel) {
        twitchClient.getChat().joinChannel(channel);

        // Each chat message is passed on with this bot's broadcaster, the sender's name and the
        // text.
        twitchClient.getEventManager().onEvent(ChannelMessageEvent.class, event -> {
             functions.runChatCommands(broadcaster,event.getUser().getName(),event.getMessage());
         });

        // PubSub listens by channel ID, which is looked up through getChannelID; a failed lookup
        // passes an empty string.
        twitchClient.getPubSub().listenForChannelPointsRedemptionEvents(credential, functions.getChannelID(channel));
        twitchClient.getEventManager().onEvent(RewardRedeemedEvent.class, event -> {
            // The redeemer's display name is lowercased, and the reward's user input is passed as
            // the reward message.
            functions.sendTwitchRewards(broadcaster,event.getRedemption().getUser().getDisplayName().toLowerCase(),event.getRedemption().getReward().getTitle(),event.getRedemption().getUserInput());
        });
    }

}
