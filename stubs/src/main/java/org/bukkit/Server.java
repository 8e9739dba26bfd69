// Stand-in for the Minecraft server's Bukkit API (the real server is not to be had here).
package org.bukkit;

import java.util.Iterator;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    String getVersion();

    BukkitScheduler getScheduler();

    PluginManager getPluginManager();

    Player getPlayer(UUID id);

    Inventory createInventory(InventoryHolder owner, int size, String title);

    boolean addRecipe(Recipe recipe);

    Iterator<Recipe> recipeIterator();

    void clearRecipes();
}
