// Stand-in for Bukkit's BukkitRunnable, run by the server's ticks.
package org.bukkit.scheduler;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	private Server server;
	private long next, period;

	/**
	 * Schedules again without error; Bukkit throws if already scheduled.
	 */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		server = plugin.getServer();
		next = server.now + Math.max(delay, 1);
		this.period = period;
		server.tasks.add(this);
	}

	public void cancel() {
		server.tasks.remove(this);
	}

	public void tick(long now) {
		if (now < next) return;
		next += period;
		run();
	}
}
