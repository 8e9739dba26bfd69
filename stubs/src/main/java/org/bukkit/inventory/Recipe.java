// Stand-in for the Minecraft server's Bukkit API (the real server is not to be had here).
package org.bukkit.inventory;

public interface Recipe {

    ItemStack getResult();
}
