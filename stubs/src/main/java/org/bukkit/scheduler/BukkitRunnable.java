// Stand-in for the Minecraft server's Bukkit API (the real server is not to be had here).
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        // This can be scheduled twice here; Bukkit throws if it is already scheduled.
        return Bukkit.getScheduler().runTaskLater(plugin, this, delay);
    }
}
