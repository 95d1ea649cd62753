// Stand-in for MineDown (de.themoep:minedown, not served): legacy colour codes to bungee components.
package de.themoep.minedown;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

public class MineDown {
	public static BaseComponent[] parse(String message) {
		// Only § codes here; MineDown also parses & codes and links.
		return TextComponent.fromLegacyText(message);
	}
}
