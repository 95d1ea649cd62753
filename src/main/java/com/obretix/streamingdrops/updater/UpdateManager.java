/*
 * Builds the API address from the resource id, reads the whole reply as UTF-8, trims it and wraps
 * it together with the running version in an Update.
 */
package com.obretix.streamingdrops.updater;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the plugin site's update API for the newest version of the resource.
 */
public class UpdateManager {
	/**
	 * The resource id is formatted into this template.
	 */
	private static final String updateAPI = "https://api.spigotmc.org/legacy/update.php?resource=%1s";
	private String version;
	private String resourceId;

	public UpdateManager(String version, String resourceId) {
		this.version = version;
		this.resourceId = resourceId;
	}

	/**
	 * Each call asks again. When the site cannot be reached, the running version counts as the
	 * newest.
	 */
	public Update getUpdate() {
		try (InputStream in = new URL(String.format(updateAPI, resourceId)).openStream()) {
			// trim removes surrounding whitespace, so a reply of "1.0.0\n" compares equal to
			// "1.0.0".
			return new Update(version, new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
		} catch (Exception e) {
			// With both sides equal, Update.isHasUpdate gives false.
			return new Update(version, version);
		}
	}
}
