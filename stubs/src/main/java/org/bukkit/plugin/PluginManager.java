// Stand-in for the Minecraft server's Bukkit API (the real server is not to be had here).
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

    void registerEvents(Listener listener, Plugin plugin);
}
