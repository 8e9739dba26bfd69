// Stand-in for the Minecraft server's Bukkit API (the real server is not to be had here).
package org.bukkit.persistence;

public interface PersistentDataType<T, Z> {

    PersistentDataType<String, String> STRING = new PersistentDataType<String, String>() {
    };
}
