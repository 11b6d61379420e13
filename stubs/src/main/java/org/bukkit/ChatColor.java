// Stand-in for the Bukkit API, not the real server.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	/**
	 * Only six of Bukkit's colours.
	 */
	BLUE('9'), GREEN('a'), LIGHT_PURPLE('d'), RED('c'), YELLOW('e'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	/** Turns the given character into § where a colour or format code follows it. */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
	}
}
