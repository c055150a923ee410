// Stand-in for the Bukkit API: a task that the stand-in server runs on its ticks.
package org.bukkit.scheduler;

import org.bukkit.StandInServer;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		StandInServer.schedule(this, delay, period);
	}
}
