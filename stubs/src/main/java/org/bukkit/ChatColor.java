// Stand-in for the Bukkit API: a chat colour is written as the section sign and the colour's code.
package org.bukkit;

public enum ChatColor {
	RED('c'), GREEN('a'), GOLD('6'), AQUA('b');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
