// Stand-in for the Bukkit API: a few blocks and one item, with their numeric IDs.
package org.bukkit;

public enum Material {
	AIR(0, true, false), STONE(1, true, true), GRAVEL(13, true, true), GRASS_PATH(208, true, true),
	DIAMOND(264, false, false);

	private final int id;
	private final boolean block, solid;

	Material(int id, boolean block, boolean solid) {
		this.id = id;
		this.block = block;
		this.solid = solid;
	}

	public static Material matchMaterial(String name) {
		try {
			return valueOf(name.toUpperCase());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public int getId() {
		return id;
	}

	public boolean isBlock() {
		return block;
	}

	public boolean isSolid() {
		return solid;
	}
}
