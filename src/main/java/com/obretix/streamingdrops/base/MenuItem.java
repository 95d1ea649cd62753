/*
 * An immutable triple of label, command and hover text that builds one clickable button in a chat
 * menu.
 */
package com.obretix.streamingdrops.base;

/**
 * A clickable menu entry: its label, the command a click runs (without the slash) and its hover text.
 */
public class MenuItem {
	private String label;
	/**
	 * The command a click runs, for example "sdsettings <setting> true" from the setup menu.
	 */
	private String executeCommand;
	private String hoverText;

	public MenuItem(String label, String executeCommand, String hoverText) {
		this.label = label;
		this.executeCommand = executeCommand;
		this.hoverText = hoverText;
	}

	public String getLabel() {
		return label;
	}

	public String getExecuteCommand() {
		return executeCommand;
	}

	public String getHoverText() {
		return hoverText;
	}
}
