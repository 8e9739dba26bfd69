// Stand-in for the Minecraft server's Bukkit API (the real server is not to be had here).
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

public interface ConfigurationSection {

    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    void set(String path, Object value);

    String getString(String path);

    int getInt(String path, int def);

    double getDouble(String path);

    boolean getBoolean(String path);

    List<String> getStringList(String path);

    ItemStack getItemStack(String path);

    ConfigurationSection getConfigurationSection(String path);

    boolean isConfigurationSection(String path);
}
