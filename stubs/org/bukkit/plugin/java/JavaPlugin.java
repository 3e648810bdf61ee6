// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.*;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
	private Server server;
	private File file;
	private Logger logger;
	private FileConfiguration config;

	public void init(Server server, File dataFolder, String name) {
		this.server = server;
		file = new File(dataFolder, "config.yml");
		logger = new Logger(name, null) {
			@Override
			public void log(LogRecord r) {
				server.print("[" + name + "] " + r.getLevel() + ": " + r.getMessage());
			}
		};
	}

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		return logger;
	}

	public void saveDefaultConfig() {
		if (file.exists()) return;
		file.getParentFile().mkdirs();
		try {
			Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig() {
		// Reads the file on first use and fails if it is absent; Bukkit then starts empty with the
		// jar's config.yml as defaults.
		if (config == null) config = new FileConfiguration(file);
		return config;
	}

	public void saveConfig() {
		getConfig().save();
	}
}
