// Stand-in for the Bukkit API: a place in the stand-in server's one world.
package org.bukkit;

import java.util.Arrays;

import org.bukkit.block.Block;

public class Location {
	private final double x, z;
	private double y;

	public Location(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public Location clone() {
		return new Location(x, y, z);
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public Block getBlock() {
		return new Block(StandInServer.current.world.getOrDefault(Arrays.asList(Math.floor(x), Math.floor(y), Math.floor(z)),
				Material.AIR));
	}
}
