/*
 * Drives the parkour plugin through the stub Server, which enables it on a fresh temporary folder,
 * and asserts on the log, the saved config and the scheduled tasks. Tests feed Server.run lines
 * for moves, flight toggles, quits, op grants, ticks and commands.
 */
package com.dravador.GMIP.Parkour;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.util.List;
import org.bukkit.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class CoreTest {
	/**
	 * START and END are positions on the start and end plates that a fresh config holds.
	 */
	static final String START = "Steve move 10.5 64 20.5 0 0", END = "Steve move 30.5 64 20.5 0 0", STARTED = "[Steve] §aParkour started!";
	static final String SAY = "CONSOLE issued server command: /say Steve finished the parkour!";

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	// A server with HolographicDisplays; its log keeps what the lines print.
	Server play(String... lines) throws Exception {
		Server s = new Server(dir.getRoot(), "HolographicDisplays");
		// Drops the startup hologram lines, so tests compare only what the given lines print.
		s.log.clear();
		for (String line : lines) s.run(line);
		return s;
	}

	@Test
	public void startWritesDefaultConfig() throws Exception {
		play();
		assertEquals(new String(Core.class.getResourceAsStream("/config.yml").readAllBytes()), Files.readString(dir.getRoot().toPath().resolve("Parkour/config.yml")));
	}

	@Test
	public void hologramsAbovePlates() throws Exception {
		assertEquals(List.of("Hologram at 11.5 66.0 20.5: §aParkour start", "Hologram at 31.5 66.0 20.5: §aParkour end"), new Server(dir.getRoot(), "HolographicDisplays").log);
	}

	@Test
	public void withoutHolographicDisplaysPlatesStillWork() throws Exception {
		Server s = new Server(dir.getRoot());
		s.run(START);
		assertEquals(List.of("[Parkour] SEVERE: *** HolographicDisplays is not installed or not enabled. ***", "[Parkour] SEVERE: *** Holograms will not work. ***", STARTED), s.log);
	}

	@Test
	public void setparkourSavesPlatesThatGetLocationReads() throws Exception {
		Server s = play("Steve op", "Steve move 1.5 2 3 90 10", "Steve /setparkour start", "Steve /setparkour END");
		assertEquals(List.of("[Steve] §aYou set the start point! :D", "[Steve] §aYou set the end point! :D"), s.log);
		// The second play starts a new plugin on the same folder, so getLocation reads the plates
		// back from the saved file.
		s = play();
		Location saved = new Location(s.getWorld("world"), 1.5, 2, 3, 90, 10);
		assertEquals(saved, ((Core) s.plugin).getLocation("Plates.Start"));
		assertEquals(saved, ((Core) s.plugin).getLocation("Plates.End"));
	}

	@Test
	public void setparkourRefusals() throws Exception {
		Server s = play("/setparkour start", "Steve /setparkour start", "Steve op", "Steve /setparkour", "Steve /setparkour start end", "Steve /setparkour middle");
		String usage = "[Steve] §cUsage: /setparkour <start|end>";
		// The console line and the argument middle print nothing, and Plates.Start still holds the
		// START position.
		assertEquals(List.of("[Steve] §cYou don't have enough permissions to execute this command.", usage, usage), s.log);
		assertEquals("world, 10.5, 64.0, 20.5, 0.0, 0.0", ((Core) s.plugin).getConfig().getString("Plates.Start"));
	}

	@Test
	public void timedRun() throws Exception {
		// 10.9 64.9 20.1 floors to the same block as the start plate, and finishing leaves no
		// scheduled task.
		Server s = play("Steve move 10.9 64.9 20.1 0 0", "tick 2401", END);
		assertEquals(List.of(STARTED, "[Steve] §aFinished in 2 min 1 s!", SAY), s.log);
		assertTrue(s.tasks.isEmpty());
	}

	@Test
	public void startPlateOnlyOnItsBlockUnturnedAndOnce() throws Exception {
		// The first END and the move to x 11 print nothing, and the three moves on the start block
		// give a single start message.
		Server s = play(END, "Steve move 11 64 20.5 0 0", "Steve move 10.5 64 20.5 5 0", "tick 40", "Steve move 10.6 64 20.5 5 0", "tick 40", "Steve move 10.7 64 20.5 5 0", "tick 20", "Steve move 30.5 64 20.5 5 0");
		assertEquals(List.of(STARTED, "[Steve] §aFinished in 0 min 3 s!", SAY), s.log);
	}

	@Test
	public void noEndCommandsWhenDisabled() throws Exception {
		Server s = play();
		((Core) s.plugin).getConfig().set("CommandsOnEnd.Enabled", false);
		// The flag was set only in memory after enabling, so the plugin reads it after onEnable.
		s.run(START);
		s.run(END);
		assertEquals(List.of(STARTED, "[Steve] §aFinished in 0 min 0 s!"), s.log);
	}

	@Test
	public void flyingCancelsRun() throws Exception {
		// The first fly comes before any run and changes nothing; the second cancels the running
		// one, so END prints nothing.
		Server s = play("Steve fly", START, "Steve fly", END);
		assertEquals(List.of(STARTED, "[Steve] §cFlying cancelled your run."), s.log);
		assertTrue(s.tasks.isEmpty());
	}

	@Test
	public void quittingCancelsRun() throws Exception {
		// Quit drops Steve from the stub's players, so END makes a new Steve with no run to
		// finish.
		Server s = play(START, "Steve quit", END);
		assertEquals(List.of(STARTED), s.log);
		assertTrue(s.tasks.isEmpty());
	}
}
