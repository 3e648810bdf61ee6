/*
 * Scheduled task that, when run, removes the given player's name from Core's retraso list.
 */
package com.dravador.GMIP.Parkour;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

// Quita al jugador de la lista de retraso
class RetrasoTaskA extends BukkitRunnable {
    final Player player;
	final Core core;
    RetrasoTaskA(Core core, Player player) {
    	this.core = core;
        this.player = player;
    }
    
    @Override
    public void run() {
        core.retraso.remove(player.getName());
    }
}
