/*
 * Times players over a parkour course between a start block and an end block, both read from the
 * plugin config. A move onto the start block with unchanged yaw and pitch sends the start message
 * and schedules a per-player counter that adds one each second. Reaching the end block the same
 * way reports minutes and seconds, stops the counter and may run console commands. Quitting or
 * toggling flight also stops the counter. cuentaTiempo and cuentaTask are keyed by player name and
 * are filled and emptied together, and the /setparkour command writes the two locations that
 * getLocation parses.
 */
package com.dravador.GMIP.Parkour;

import com.gmail.filoghost.holograms.api.HolographicDisplaysAPI;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Core extends JavaPlugin implements Listener{

    /**
     * Seconds counted per player name; a key being present means that player's run is in progress
     * and is what every handler checks.
     */
    public HashMap<String, Integer> cuentaTiempo = new HashMap<>();
    /**
     * Repeating counter task per player name, cancelled and removed in the same steps that drop
     * the matching cuentaTiempo entry.
     */
    public HashMap<String, BukkitRunnable> cuentaTask = new HashMap<>();
    /**
     * Player names that RetrasoTaskA and RetrasoTaskB remove when they run.
     */
    public ArrayList<String> retraso = new ArrayList<>();

	@Override
	public void onEnable() {
		saveDefaultConfig();
		// Listeners are registered before the hologram check, so the timer keeps working even when
		// the early return below is taken.
		getServer().getPluginManager().registerEvents(this, this);
		if(getConfig().getBoolean("Holograms")) {
			if(!getServer().getPluginManager().isPluginEnabled("HolographicDisplays")) {
				getLogger().severe("*** HolographicDisplays is not installed or not enabled. ***");
	            getLogger().severe("*** Holograms will not work. ***");
				return;
			}
			
			// Create start hologram
            Location holstart = new Location(getLocation("Plates.Start").getWorld(), getLocation("Plates.Start").getX() + 1, getLocation("Plates.Start").getY() + 2, getLocation("Plates.Start").getZ());
            // The hologram sits one block further along X and two blocks above the start plate,
            // and & in the message becomes the § colour prefix.
            HolographicDisplaysAPI.createHologram(this, holstart, new String[]{getConfig().getString("Messages.Holograms.Start").replaceAll("&", "§")});
			
            // Create end hologram
            Location holend = new Location(getLocation("Plates.End").getWorld(), getLocation("Plates.End").getX() + 1, getLocation("Plates.End").getY() + 2, getLocation("Plates.End").getZ());
            HolographicDisplaysAPI.createHologram(this, holend, new String[]{getConfig().getString("Messages.Holograms.End").replaceAll("&", "§")});
		}
	}
	
	// Location
	public Location getLocation(String ruta) {
			double x = 0.0d, y = 0.0d, z = 0.0d;
			float yaw = 0.0f, pitch = 0.0f;
			
			// Expects "world, x, y, z, yaw, pitch" as written by onCommand, e.g. "world, 10.5,
			// 64.0, -3.2, 90.0, 0.0" gives world "world" and x 10.5; the spaces left after
			// splitting are accepted because Double.parseDouble trims whitespace.
			String[] coords = getConfig().getString(ruta).split(",");
			
			// Bukkit returns null here when no world with that name is loaded.
			World world = getServer().getWorld(coords[0]);
			x = Double.parseDouble(coords[1]);
			y = Double.parseDouble(coords[2]);
			z = Double.parseDouble(coords[3]);
			yaw = (float) Double.parseDouble(coords[4]);
			pitch = (float) Double.parseDouble(coords[5]);
			
			return new Location(world, x, y, z, yaw, pitch);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Verifica si el comando lo ejecuto un jugador
		if(!(sender instanceof Player)) return true;
		
		// Verifica si el jugador tiene permisos
		if(!sender.hasPermission("parkour.setparkour")) {
			sender.sendMessage(ChatColor.RED + "You don't have enough permissions to execute this command.");
			return true;
		}
			
		Player p = (Player) sender;
		
		// Verifica que haya exactamente un argumento
		if(args.length != 1) {
			sender.sendMessage(ChatColor.RED + "Usage: /setparkour <start|end>");
			return true;
		}
		
			// Arguments other than start or end match neither branch, so nothing is saved and no
			// message is sent.
			if(args[0].equalsIgnoreCase("start")) {
				// Saved in the comma-space format that getLocation splits and parses.
				getConfig().set("Plates.Start", p.getLocation().getWorld().getName() + ", " + p.getLocation().getX() + ", " + p.getLocation().getY() + ", " + p.getLocation().getZ() + ", " + p.getLocation().getYaw() + ", " + p.getLocation().getPitch());
				saveConfig();
				p.sendMessage(ChatColor.GREEN + "You set the start point! :D");
			} else if(args[0].equalsIgnoreCase("end")) {
				getConfig().set("Plates.End", p.getLocation().getWorld().getName() + ", " + p.getLocation().getX() + ", " + p.getLocation().getY() + ", " + p.getLocation().getZ() + ", " + p.getLocation().getYaw() + ", " + p.getLocation().getPitch());
				saveConfig();
				p.sendMessage(ChatColor.GREEN + "You set the end point! :D");
			}
		
		return true;
	}
	
	@EventHandler
	public void Salir(PlayerQuitEvent e) {
		// Si el jugador sale, el temporizador individual se anula.
		if(cuentaTiempo.containsKey(e.getPlayer().getName())) {
			cuentaTiempo.put(e.getPlayer().getName(), 0);
			cuentaTiempo.remove(e.getPlayer().getName());
			// Safe to fetch because cuentaTask gets an entry whenever cuentaTiempo does.
			cuentaTask.get(e.getPlayer().getName()).cancel();
			cuentaTask.remove(e.getPlayer().getName());
		}
	}
	
	@EventHandler
	public void AlHacerFly(PlayerToggleFlightEvent e) {
		// Si el jugador hace fly, el temporizador individual se anula.
		if(cuentaTiempo.containsKey(e.getPlayer().getName())) {
			e.getPlayer().sendMessage(getConfig().getString("Messages.Fly").replaceAll("&", "§"));
			cuentaTiempo.put(e.getPlayer().getName(), 0);
			cuentaTiempo.remove(e.getPlayer().getName());
			cuentaTask.get(e.getPlayer().getName()).cancel();
			cuentaTask.remove(e.getPlayer().getName());
		}
	}
	
	@EventHandler
	public void Mover(PlayerMoveEvent e) {
		// ================== A ==================
		// Disparador inicial: PlateA
		final Player p = e.getPlayer();
		// Block positions are compared, so any point inside the plate block matches, and moves
		// that change yaw or pitch are ignored; both plate locations are read from config again on
		// every move event.
		if(	e.getTo().getBlock().getLocation().equals(getLocation("Plates.Start").getBlock().getLocation())
			&& e.getFrom().getYaw() == e.getTo().getYaw()	&& e.getFrom().getPitch() == e.getTo().getPitch()	) {
			
			// Asignar tiempo individual al jugador
			if(!cuentaTiempo.containsKey(e.getPlayer().getName())) {
				e.getPlayer().sendMessage(getConfig().getString("Messages.Start").replaceAll("&", "§"));
				// Only set when absent, so moving on the start plate again does not reset a run in
				// progress.
				cuentaTiempo.put(e.getPlayer().getName(), 0);
				cuentaTask.put(e.getPlayer().getName(), new BukkitRunnable(){
					public void run() {
						cuentaTiempo.put(p.getName(), cuentaTiempo.get(p.getName()) + 1);
					}
				});
				// No initial delay and a period of 20 ticks, which is one second at the normal 20
				// ticks per second.
				cuentaTask.get(e.getPlayer().getName()).runTaskTimer(this, 0L, 20L);
			}
		}
		
		// ================== B ==================
		// Disparador final: PlateB
		else if(	e.getTo().getBlock().getLocation().equals(getLocation("Plates.End").getBlock().getLocation())
			&& e.getFrom().getYaw() == e.getTo().getYaw() && e.getFrom().getPitch() == e.getTo().getPitch()
			&& cuentaTiempo.containsKey(e.getPlayer().getName())) {
			
			// (60 = Segundos) Sacar los minutos y los segundos
			int secs = cuentaTiempo.get(e.getPlayer().getName()) % 60;
			// Example: 135 counted seconds gives 135 % 60 = 15 secs and 135 / 60 = 2 mins.
			int mins = (cuentaTiempo.get(e.getPlayer().getName()) / 60);
			
			// Enviar mensaje finalizado al jugador
			e.getPlayer().sendMessage(getConfig().getString("Messages.End").replaceAll("&", "§")
											.replaceAll("%mins%", String.valueOf(mins))
											.replaceAll("%secs%", String.valueOf(secs)));
			
			// Reiniciar el contador del jugador
			cuentaTiempo.put(e.getPlayer().getName(), 0);
			cuentaTiempo.remove(e.getPlayer().getName());
			cuentaTask.get(e.getPlayer().getName()).cancel();
			cuentaTask.remove(e.getPlayer().getName());
			
			// Si la opcion de Comandos al finalizar el parkour esta activado
			if(getConfig().getBoolean("CommandsOnEnd.Enabled")) {
				for(String command : getConfig().getStringList("CommandsOnEnd.Commands")) {
					// Each configured command runs as the console after %player% is replaced by
					// the finisher's name.
					getServer().dispatchCommand(getServer().getConsoleSender(), command.replaceAll("%player%", p.getName()));
				}
			}
		}
	}
	
}
