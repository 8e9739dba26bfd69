// Stand-in for the Minecraft server's Bukkit API (the real server is not to be had here).
// Named by XSeries on paths not taken at 1.16.
package org.bukkit.inventory.meta;

public interface SpawnEggMeta extends ItemMeta {
}
