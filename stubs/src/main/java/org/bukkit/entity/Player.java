// Stand-in for the Bukkit API: the player online on the stand-in server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	private final Location location = new Location(0.5, 64, 0.5);
	private float walkSpeed = 0.2f;

	public Location getLocation() {
		return location;
	}

	public float getWalkSpeed() {
		return walkSpeed;
	}

	public void setWalkSpeed(float walkSpeed) {
		if (Math.abs(walkSpeed) > 1)
			throw new IllegalArgumentException(walkSpeed + " is not from -1 to 1");
		this.walkSpeed = walkSpeed;
	}
}
