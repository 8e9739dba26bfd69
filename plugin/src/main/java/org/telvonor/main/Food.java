package org.telvonor.main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.telvonor.utils.xseries.XPotion;

/**
 * Reads the food entries of foods.yml. An entry is either a number, its hunger amount, or a section
 * with amount, consumable and effects ("TYPE, seconds, level %chance").
 */
public class Food {

    public static boolean contains(ConfigurationSection section, String name) {
        return section.contains(name);
    }

    /**
     * The returned food is already in InstantFood.FOODS, since its constructor registers it, so
     * callers may drop the result.
     */
    public static InstantFood parseFood(String name, ItemStack item, boolean hasMeta, ConfigurationSection section, String path) {
        // A plain number entry becomes a food with that hunger amount, no effects and not
        // consumable.
        if (!section.isConfigurationSection(path))
            return new InstantFood(name, item, section.getDouble(path), new ArrayList<>(), hasMeta, false, 0);

        ConfigurationSection food = section.getConfigurationSection(path);
        // A section with no effects key gives an empty effects list.
        List<XPotion.Effect> effects = XPotion.parseEffects(food.getStringList("effects"));
        return new InstantFood(name, item, food.getDouble("amount"), effects, hasMeta, food.getBoolean("consumable"), 0);
    }
}
