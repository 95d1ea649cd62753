/*
 * Stores per-player data in a YAML file, addressing each value by formatting a DefaultValue key
 * template with the player's UUID string. Each setter writes one value and saves the file at once,
 * returning save()'s result.
 */
package com.obretix.streamingdrops.file;

import com.obretix.streamingdrops.base.DefaultValue;
import com.obretix.streamingdrops.base.Yaml;

public class User extends Yaml {
    public User(String path) {
        super(path);
    }

    @Override
    public void fillDefaultConfig() {
    }

    public String getMinecraftname(String uuid) {
        try {
            // Any exception, including getString returning null for a missing key, is caught and
            // gives "".
            return yml.getString(String.format(DefaultValue.userMinecraftname, uuid)).toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    public String getTwitchchannel(String uuid) {
        try {
            return yml.getString(String.format(DefaultValue.userTwitchchnannel, uuid)).toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    public int getDropsAmount(String uuid) {
        // Not guarded: a missing key gives getInt's default of 0.
        return yml.getInt(String.format(DefaultValue.userDropsAmount, uuid));
    }

    public boolean setMinecraftname(String uuid, String name) {
        // The name is stored as given, while getMinecraftname lowercases it on read.
        yml.set(String.format(DefaultValue.userMinecraftname, uuid), name);
        return save();
    }

    public boolean setTwitchchannel(String uuid, String name) {
        yml.set(String.format(DefaultValue.userTwitchchnannel, uuid), name.toLowerCase());
        return save();
    }

    public boolean setDropsAmount(String uuid, int amount) {
        yml.set(String.format(DefaultValue.userDropsAmount, uuid), amount);
        return save();
    }
}
