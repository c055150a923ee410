// Stand-in for the Bukkit API: who types a command; keeps the messages sent to him for the server to show.
package org.bukkit.command;

import java.util.*;

public class CommandSender {
	public final Set<String> permissions = new HashSet<>();
	public final List<String> received = new ArrayList<>();

	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public void sendMessage(String message) {
		received.add(message);
	}

	public void sendMessage(String[] messages) {
		received.addAll(Arrays.asList(messages));
	}
}
