// Stand-in for the HolographicDisplays API: prints each hologram to the server log.
package com.gmail.filoghost.holograms.api;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public class HolographicDisplaysAPI {
	public static void createHologram(JavaPlugin plugin, Location location, String[] lines) {
		plugin.getServer().print("Hologram at " + location.getX() + " " + location.getY() + " " + location.getZ() + ": " + String.join(" / ", lines));
	}
}
