// Stand-in for the Bukkit API: only the members that the plug-in calls.
package org.bukkit;

import java.util.Collection;
import java.util.Collections;

import org.bukkit.entity.Player;

public final class Bukkit {
	public static Collection<Player> getOnlinePlayers() {
		return Collections.singletonList(StandInServer.current.player);
	}
}
