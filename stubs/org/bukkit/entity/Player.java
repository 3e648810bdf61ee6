// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	public Location location;

	public Player(Server server, String name, Location location) {
		super(server, name, false);
		this.location = location;
	}

	/**
	 * Returns this field itself; Bukkit's Player returns a copy.
	 */
	public Location getLocation() {
		return location;
	}
}
