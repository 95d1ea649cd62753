/*
 * Serves PlaceholderAPI placeholders for the plugin by reading the shared Service at request time.
 * Per-player values come from its User store, keyed by UUID string; timer, live and settings
 * values come from Service directly. Both request methods run the same chain of checks on params
 * and return the first match, and unknown params or a null player yield an empty string.
 * Live-status placeholders need the player's Twitch channel in getCurrentLive(); the tag variants
 * also need it among the configured streamers, matched ignoring case. Failures inside guarded
 * branches are printed to stdout and turn into an empty or offline result.
 */
package com.obretix.streamingdrops.placeholderapi;

import com.obretix.streamingdrops.service.Service;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class StreamingDropsPlaceholderAPI extends PlaceholderExpansion {
    /**
     * Settings, user data, timer and live state are all read through this field, so each
     * placeholder reflects the state at the moment of the request.
     */
    private Service service;

    public StreamingDropsPlaceholderAPI(Service service) {
        this.service = service;
    }

    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public String getIdentifier() {
        // The lowercased plugin name becomes the placeholder prefix, so params is the text after
        // that name and its underscore.
        return service.getPlugin().getDescription().getName().toLowerCase();
    }

    @Override
    public String getAuthor() {
        return service.getPlugin().getDescription().getAuthors().toString();
    }

    @Override
    public String getVersion() {
        return service.getPlugin().getDescription().getVersion();
    }

    @Override
    public String onRequest(OfflinePlayer player, @NotNull String params) {
        String retValue = "";
        if (player == null)
            return retValue;

        if (params.equals("nextdroptime"))
            return Integer.toString(service.getSettings().getInterval() - service.getCurrentTimer());

        if (params.equals("twitch"))
            return service.getUser().getTwitchchannel(player.getUniqueId().toString());

        if (params.equals("dropamount"))
            return Integer.toString(service.getUser().getDropsAmount(player.getUniqueId().toString()));

        if (params.equals("topdropsprefix")) {
            // Uses >=, so a player who ties the top drop amount also gets the prefix.
            if (service.getUser().getDropsAmount(player.getUniqueId().toString()) >= service.getTopDropAmount())
                return service.getSettings().getTopPlayerDropPrefix();
            else
                return retValue;
        }

        if (params.equals("streamerlivetag")) {
            try {
                String twitchname = service.getUser().getTwitchchannel(player.getUniqueId().toString()).toLowerCase();
                // Being live is not enough: the channel must also appear in the configured
                // streamers list, so a live but unlisted channel gets an empty string.
                if (service.getCurrentLive().contains(twitchname) && service.getSettings().getStreamers().stream().anyMatch(twitchname::equalsIgnoreCase))
                    return service.getSettings().getLiveTag();
            } catch (Exception e) {
                // The exception is only printed, and the branch then falls through to the empty
                // result.
                System.out.println("[StreamingDrops] PlaceholderAPI error in streamerlivetag");
            }
            return retValue;
        }

        if (params.equals("generaldropamount")) {
            try {
                // Empty unless getCurrentLive() holds this player's Twitch channel.
                if (!service.getCurrentLive().contains(service.getUser().getTwitchchannel(player.getUniqueId().toString())))
                    return retValue;
                // Reports how many drops are configured in settings, not how many this player
                // received.
                return Integer.toString(service.getSettings().getDrops().size());
            } catch (Exception e) {
                System.out.println("[StreamingDrops] PlaceholderAPI error in generaldropamount");
            }
            return retValue;
        }

        if (params.equals("senddrops")) {
            try {
                if (!service.getCurrentLive().contains(service.getUser().getTwitchchannel(player.getUniqueId().toString())))
                    return retValue;
                // A plugin-wide total from Service, the same value for every live player.
                return Integer.toString(service.getTotalSendDrops());
            } catch (Exception e) {
                System.out.println("[StreamingDrops] PlaceholderAPI error in senddrops");
            }
            return retValue;
        }
        if (params.startsWith("streamerlivetag_")) {
            try {
                // Takes the text after the first underscore, e.g. "streamerlivetag_Steve" gives
                // "steve". A name that holds an underscore is cut at it, and an empty name throws
                // ArrayIndexOutOfBoundsException, which the catch turns into the offline tag.
                String playername = params.split("_")[1].toLowerCase();
                // The lookup uses the lowercased name, and the entry's UUID then leads to the
                // stored Twitch channel.
                if (service.getMcTwitchMapper().containsKey(playername)) {
                    String uuid = service.getMcTwitchMapper().get(playername).getUuid();
                    String twitchname = service.getUser().getTwitchchannel(uuid).toLowerCase();
                    if (service.getCurrentLive().contains(twitchname) && service.getSettings().getStreamers().stream().anyMatch(twitchname::equalsIgnoreCase))
                        return service.getSettings().getLiveTag();
                }
            } catch (Exception e) {
                System.out.println("[StreamingDrops] PlaceholderAPI error in streamerlivetag_");
            }
            // Unlike the plain tag branch, every non-live outcome here, including unknown names
            // and exceptions, returns the offline tag rather than an empty string.
            return service.getSettings().getOfflineTag();
        }
        return retValue;
    }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String params) {
        String retValue = "";
        if (player == null)
            return retValue;

        if (params.equals("nextdroptime"))
            return Integer.toString(service.getSettings().getInterval() - service.getCurrentTimer());

        if (params.equals("twitch"))
            return service.getUser().getTwitchchannel(player.getUniqueId().toString());

        if (params.equals("dropamount"))
            return Integer.toString(service.getUser().getDropsAmount(player.getUniqueId().toString()));

        if (params.equals("topdropsprefix")) {
            if (service.getUser().getDropsAmount(player.getUniqueId().toString()) >= service.getTopDropAmount())
                return service.getSettings().getTopPlayerDropPrefix();
            else
                return retValue;
        }

        if (params.equals("streamerlivetag")) {
            try {
                String twitchname = service.getUser().getTwitchchannel(player.getUniqueId().toString()).toLowerCase();
                if (service.getCurrentLive().contains(twitchname) && service.getSettings().getStreamers().stream().anyMatch(twitchname::equalsIgnoreCase))
                    return service.getSettings().getLiveTag();
            } catch (Exception e) {
                System.out.println("[StreamingDrops] PlaceholderAPI error in streamerlivetag");
            }
            return retValue;
        }

        if (params.equals("generaldropamount")) {
            try {
                if (!service.getCurrentLive().contains(service.getUser().getTwitchchannel(player.getUniqueId().toString())))
                    return retValue;
                return Integer.toString(service.getSettings().getDrops().size());
            } catch (Exception e) {
                System.out.println("[StreamingDrops] PlaceholderAPI error in generaldropamount");
            }
            return retValue;
        }

        if (params.equals("senddrops")) {
            try {
                if (!service.getCurrentLive().contains(service.getUser().getTwitchchannel(player.getUniqueId().toString())))
                    return retValue;
                return Integer.toString(service.getTotalSendDrops());
            } catch (Exception e) {
                System.out.println("[StreamingDrops] PlaceholderAPI error in senddrops");
            }
            return retValue;
        }

        if (params.startsWith("streamerlivetag_")) {
            try {
                String playername = params.split("_")[1].toLowerCase();
                if (service.getMcTwitchMapper().containsKey(playername)) {
                    String uuid = service.getMcTwitchMapper().get(playername).getUuid();
                    String twitchname = service.getUser().getTwitchchannel(uuid).toLowerCase();
                    if (service.getCurrentLive().contains(twitchname) && service.getSettings().getStreamers().stream().anyMatch(twitchname::equalsIgnoreCase))
                        return service.getSettings().getLiveTag();
                }
            } catch (Exception e) {
                System.out.println("[StreamingDrops] PlaceholderAPI error in streamerlivetag_");
            }
            return service.getSettings().getOfflineTag();
        }
        return retValue;
    }
}
