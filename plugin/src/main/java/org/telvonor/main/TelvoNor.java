/*
 * Starts and stops the plug-in. Enabling records the instance for static access, loads the vanilla
 * foods of foods.yml, writes default recipes when recipes.yml is absent, runs RecipeManager's
 * material conversion and recipe loading, then registers the editor listener. Disabling
 * unregisters the recipes. A command sent to the plug-in opens the editor for a player and answers
 * any other sender with a message.
 */
package org.telvonor.main;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.telvonor.managers.FoodsConfig;
import org.telvonor.managers.editor.GUIEditorListener;
import org.telvonor.managers.editor.GUIEditorManager;
import org.telvonor.utils.MessageHandler;
import org.telvonor.utils.recipes.CustomRecipe;
import org.telvonor.utils.recipes.RecipeConfig;
import org.telvonor.utils.recipes.RecipeManager;
import org.telvonor.utils.xseries.XMaterial;

public class TelvoNor extends JavaPlugin {

    private static TelvoNor instance;
    private FoodsConfig foodsConfig;

    public static TelvoNor getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // Set before anything else, because MessageHandler and InstantFood reach the plug-in
        // through getInstance(), and loadFoods may log through MessageHandler.
        instance = this;
        // On a first start this writes the bundled foods.yml, so loadFoods reads the defaults.
        foodsConfig = new FoodsConfig(this);
        loadFoods();
        RecipeConfig recipeConfig = new RecipeConfig(this);
        // Default recipes are written only when the file is absent, so an existing recipes.yml is
        // not replaced here.
        if (!new File(getDataFolder(), "recipes.yml").exists()) recipeConfig.saveDefaultRecipes(false);
        RecipeManager.convertMaterial();
        RecipeManager.loadRecipes(this);
        Bukkit.getPluginManager().registerEvents(new GUIEditorListener(), this);
    }

    @Override
    public void onDisable() {
        // Removes the plug-in's recipes; the recipe test checks that a recipe added by another
        // plug-in survives a stop.
        CustomRecipe.unregisterAllRecipes();
    }

    /**
     * Each top-level entry of foods.yml but the custom section is a vanilla food, named by its material.
     */
    private void loadFoods() {
        FileConfiguration config = foodsConfig.getFoods();
        // getKeys(false) yields only top-level keys, so the whole custom section arrives as the
        // single key skipped below.
        for (String name : config.getKeys(false)) {
            if (name.equals("custom")) continue;
            XMaterial material = XMaterial.matchXMaterial(name).orElse(null);
            // An unknown name, or a material this server lacks, is logged and skipped, so one bad
            // entry does not stop the rest from loading.
            if (material == null || !material.isSupported()) {
                MessageHandler.sendConsolePluginMessage("&cUnknown food material in foods.yml&8: &e" + name);
                continue;
            }
            // The key is both the food's name and its path. The InstantFood constructor registers
            // the food in FOODS, so the returned value is not needed.
            Food.parseFood(name, material.parseItem(), false, config, name);
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(MessageHandler.colorize("&cThis command is for players."));
            return true;
        }
        new GUIEditorManager().openEditor((Player) sender);
        return true;
    }

    public FoodsConfig getFoodsConfig() {
        return foodsConfig;
    }
}
