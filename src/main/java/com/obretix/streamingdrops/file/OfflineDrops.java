/*
 * Holds drops owed to players, a command list and an amount per player UUID, under keys made by
 * formatting the UUID into DefaultValue templates. Each setter writes its key, saves the whole
 * file at once and returns save's result.
 */
package com.obretix.streamingdrops.file;

import com.obretix.streamingdrops.base.Yaml;

import static com.obretix.streamingdrops.base.DefaultValue.*;

import java.util.List;

public class OfflineDrops extends Yaml {
	public OfflineDrops(String path) {
		super(path);
	}

	/**
	 * No defaults are written, so the file holds only players who have an entry.
	 */
	@Override
	public void fillDefaultConfig() {
	}

	public List<String> getCommands(String uuid) {
		return list(String.format(offlinedropsCommands, uuid));
	}

	public boolean setCommands(String uuid, List<String> commands) {
		yml.set(String.format(offlinedropsCommands, uuid), commands);
		return save();
	}

	public int getAmount(String uuid) {
		// yml.getInt returns 0 when the player has no entry.
		return yml.getInt(String.format(offlinedropsAmount, uuid));
	}

	public boolean setAmount(String uuid, int amount) {
		yml.set(String.format(offlinedropsAmount, uuid), amount);
		return save();
	}
}
