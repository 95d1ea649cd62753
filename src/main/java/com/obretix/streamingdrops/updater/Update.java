/*
 * Pairs the running version with the one the update API reported; whether an update exists is
 * decided by string comparison alone.
 */
package com.obretix.streamingdrops.updater;

/**
 * The result of one update check.
 */
public class Update {
	private String oldVersion;
	private String newVersion;

	public Update(String oldVersion, String newVersion) {
		this.oldVersion = oldVersion;
		this.newVersion = newVersion;
	}

	public boolean isHasUpdate() {
		// Any difference counts, even a lower version: "1.0.0" against "99.0" is an update,
		// "1.0.0" against "1.0.0" is not, and an empty reply never is.
		return !newVersion.isEmpty() && !newVersion.equals(oldVersion);
	}

	public String getNewVersion() {
		return newVersion;
	}

	public String getOldVersion() {
		return oldVersion;
	}
}
