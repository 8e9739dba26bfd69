// Stand-in for the Minecraft server's Bukkit API (the real server is not to be had here).
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapelessRecipe implements Recipe {

    private final NamespacedKey key;
    private final ItemStack result;
    private final List<RecipeChoice> ingredients = new ArrayList<>();

    public ShapelessRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    /** Servers before 1.12 had no keys. */
    public ShapelessRecipe(ItemStack result) {
        // The key stays null here, unlike Bukkit, which gives a random key; StandIn.addRecipe
        // skips its duplicate check for null keys.
        this(null, result);
    }

    public NamespacedKey getKey() {
        return key;
    }

    public ShapelessRecipe addIngredient(Material ingredient) {
        return addIngredient(new RecipeChoice.MaterialChoice(ingredient));
    }

    public ShapelessRecipe addIngredient(RecipeChoice ingredient) {
        if (ingredients.size() == 9) throw new IllegalArgumentException("Shapeless recipes take 9 ingredients at most");
        ingredients.add(ingredient);
        return this;
    }

    public List<ItemStack> getIngredientList() {
        List<ItemStack> list = new ArrayList<>();
        ingredients.forEach(choice -> list.add(choice.getItemStack()));
        return list;
    }

    @Override
    public ItemStack getResult() {
        return result.clone();
    }
}
