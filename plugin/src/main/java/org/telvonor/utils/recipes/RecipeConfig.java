package org.telvonor.utils.recipes;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.telvonor.main.TelvoNor;
import org.telvonor.utils.MessageHandler;

public class RecipeConfig {

    private final String name = "recipes.yml";
    private final TelvoNor plugin;
    private FileConfiguration config;
    private File file;

    public RecipeConfig(TelvoNor plugin) {
        this.plugin = plugin;
        // Reads the file once here, so later changes to the file are only seen after
        // reloadRecipes.
        file = new File(plugin.getDataFolder(), name);
        config = YamlConfiguration.loadConfiguration(file);
    }

    public FileConfiguration getRecipes() {
        return this.config;
    }

    /**
     * save the recipes from internal memory to file
     */
    public void saveRecipes() {
        try {
            // A failed save is logged as debug only, so the caller is not told the save failed.
            config.save(file);
        } catch (IOException ex) {
            MessageHandler.debug("&4Could not save &erecipes.yml &4file&8: &e" + ex.getMessage());
        }
    }

    /**
     * saves the default recipes file from the plugin jar
     *
     * @param replace whether an existing file is overwritten
     */
    public void saveDefaultRecipes(boolean replace) {
        plugin.saveResource(name, replace);
    }

    /**
     * reload the recipes file
     */
    public void reloadRecipes() {
        // Builds the File and configuration again, throwing away any unsaved changes in memory.
        file = new File(plugin.getDataFolder(), name);
        config = YamlConfiguration.loadConfiguration(file);
    }
}
