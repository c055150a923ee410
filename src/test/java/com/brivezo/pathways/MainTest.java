package com.brivezo.pathways;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.StandInServer;
import org.bukkit.command.CommandSender;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StandInServer server;
	private CommandSender player, console;
	private Main main;

	/**
	 * A null yaml writes nothing, so any config.yml from an earlier start stays in place;
	 * removeLastsPastARestart relies on this.
	 */
	private void start(String yaml) throws Exception {
		if (yaml != null) {
			config().getParentFile().mkdirs();
			Files.write(config().toPath(), yaml.getBytes());
		}
		server = new StandInServer();
		player = server.player;
		console = server.console;
		main = (Main) server.enable(getClass().getClassLoader(), folder.getRoot());
	}

	private File config() {
		return new File(folder.getRoot(), "PathWays/config.yml");
	}

	private String saved() throws Exception {
		return new String(Files.readAllBytes(config().toPath()));
	}

	/**
	 * Matching is by substring, so an expected text that spans a colour must include the
	 * section-sign code, as in infoShowsIdAndUnits; clearing afterwards leaves the next call only
	 * its own output.
	 */
	private void says(String expected, CommandSender sender, String line) {
		server.dispatch(sender, line);
		String text = String.join("\n", sender.received);
		sender.received.clear();
		assertTrue(line + " said " + text, text.contains(expected));
	}

	private void walk(Material block, int ticks, float speed) {
		// The player stands at 0.5, 64, 0.5, so this is the cell just below his feet.
		server.world.put(Arrays.asList(0.0, 63.0, 0.0), block);
		server.tick(ticks);
		assertEquals(speed, server.player.getWalkSpeed(), 1e-6);
	}

	@Test
	public void enableLoadsTheBundledConfig() throws Exception {
		start(null);
		assertEquals(6, (int) main.pw.get(Material.GRAVEL));
	}

	@Test
	public void enableDropsBadEntriesAndLeavesAGoodFile() throws Exception {
		// NOPE is no material, and STONE at 21 and GRAVEL at 4.5 are rejected too, so only
		// GRASS_PATH is kept and the file is rewritten with a header of # lines.
		start("pathways:\n  NOPE: 3\n  STONE: 21\n  GRAVEL: 4.5\n  GRASS_PATH: 9\n");
		assertEquals(Collections.singletonMap(Material.GRASS_PATH, 9), main.pw);
		assertTrue(saved().startsWith("# ####") && saved().endsWith("\npathways:\n  GRASS_PATH: 9\n"));
		// A file holding only valid entries is not rewritten on enable, so even its flow style
		// stays.
		start("pathways: {STONE: 5}\n");
		assertEquals("pathways: {STONE: 5}\n", saved());
	}

	@Test
	public void walkSpeedFollowsTheBlockBelow() throws Exception {
		start(null);
		// At tick 19 the speed is still the default 0.2, and at tick 20 it is 0.3, so the first
		// update comes on tick 20.
		walk(Material.GRAVEL, 19, 0.2f);
		walk(Material.GRAVEL, 1, 0.3f);
		walk(Material.STONE, 5, 0.2f);
		walk(Material.GRAVEL, 5, 0.3f);
		player.permissions.remove("pathways.use");
		// Without pathways.use the speed stays at the last value set, 0.3, instead of falling back
		// for stone.
		walk(Material.STONE, 5, 0.3f);
	}

	@Test
	public void savesEvery1200TicksAndOnDisable() throws Exception {
		start(null);
		says("Success!", console, "pw add stone 8");
		// The added entry is held only in memory until the write at tick 1200; onDisable writes
		// again, so the later set is kept.
		server.tick(1199);
		assertFalse(saved().contains("STONE"));
		server.tick(1);
		assertTrue(saved().contains("STONE: 8"));
		says("Success!", console, "pw set stone 9");
		main.onDisable();
		assertTrue(saved().contains("STONE: 9"));
	}

	@Test
	public void helpAndCommandsFollowPermissions() throws Exception {
		start(null);
		server.dispatch(player, "pw");
		server.dispatch(console, "pw");
		// The player, holding only the default nodes, gets two help lines, while the console,
		// which passes every check, gets five.
		assertEquals(2, player.received.size());
		assertEquals(5, console.received.size());
		player.received.clear();
		for (String line : new String[] { "pw add stone 8", "pw remove gravel", "pw set gravel 8" })
			says("Insufficient", player, line);
		player.permissions.remove("pathways.use");
		says("Insufficient", player, "pw stone");
	}

	@Test
	public void addChecksItsArguments() throws Exception {
		start(null);
		says("Incorrect usage", console, "pw add stone");
		says("not a valid material", console, "pw add nope 8");
		// -8 counts as not a number and 1 as out of reach, while 2 is accepted.
		says("not a number", console, "pw add stone -8");
		says("Out of reach", console, "pw add stone 1");
		says("Speed modifier: 2 Units", console, "pw add stone 2");
	}

	@Test
	public void removeLastsPastARestart() throws Exception {
		start(null);
		says("not ever registered", console, "pw remove stone");
		says("Success!", console, "pw remove gravel");
		main.onDisable();
		start(null);
		// Gravel now shows 4, like stone, which was never registered, and not its bundled 6, so
		// the removal was saved.
		says("Speed modifier: 4 Units", player, "pw gravel");
	}

	@Test
	public void setWorksOnRegisteredBlocksOnly() throws Exception {
		start(null);
		says("not ever registered", console, "pw set stone 8");
		says("Speed modifier: 10 Units", console, "pw set gravel 10");
	}

	@Test
	public void infoShowsIdAndUnits() throws Exception {
		start(null);
		says("ID: 1\n\u00A76Speed modifier: 4 Units", player, "pw stone");
		says("Speed modifier: 6 Units", player, "pw GRAVEL");
		says("not a valid material", player, "pw nope");
		// An extra word gives the usage hint instead of the info.
		says("To use just walk", player, "pw stone more");
	}
}
