package org.telvonor.managers;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.telvonor.main.TelvoNor;
import org.telvonor.utils.MessageHandler;

public class FoodsConfig {

    /**
     * The same name is used for the resource in the jar and for the file in the data folder.
     */
    private final String name = "foods.yml";
    private final FileConfiguration config;
    private final File file;

    /**
     * Writes the default foods.yml from the plugin jar when the data folder has none, then reads it.
     */
    public FoodsConfig(TelvoNor plugin) {
        file = new File(plugin.getDataFolder(), name);
        if (!file.exists()) plugin.saveResource(name, false);
        config = YamlConfiguration.loadConfiguration(file);
    }

    public FileConfiguration getFoods() {
        return this.config;
    }

    /**
     * save the foods from internal memory to file
     */
    public void saveFoods() {
        // A failed save is only logged. The in-memory configuration keeps the changes, so a later
        // save can still write them.
        try {
            config.save(file);
        } catch (IOException ex) {
            MessageHandler.debug("&4Could not save &efoods.yml &4file&8: &e" + ex.getMessage());
        }
    }
}
