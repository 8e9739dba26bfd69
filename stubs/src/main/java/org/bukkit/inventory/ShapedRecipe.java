// Stand-in for the Minecraft server's Bukkit API (the real server is not to be had here).
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe implements Recipe {

    private final NamespacedKey key;
    private final ItemStack result;
    private String[] rows;
    private final Map<Character, RecipeChoice> ingredients = new LinkedHashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    /** Servers before 1.12 had no keys. */
    public ShapedRecipe(ItemStack result) {
        this(null, result);
    }

    public NamespacedKey getKey() {
        return key;
    }

    public ShapedRecipe shape(String... shape) {
        if (shape.length < 1 || shape.length > 3) throw new IllegalArgumentException("A shape has 1 to 3 rows");
        // Bukkit also requires each row to hold 1 to 3 characters, with all rows the same length,
        // and drops ingredients whose symbol has left the shape; this stub does neither.
        rows = shape.clone();
        return this;
    }

    public String[] getShape() {
        return rows.clone();
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        return setIngredient(key, new RecipeChoice.MaterialChoice(ingredient));
    }

    public ShapedRecipe setIngredient(char key, RecipeChoice ingredient) {
        if (rows == null || String.join("", rows).indexOf(key) < 0)
            throw new IllegalArgumentException("Symbol does not appear in the shape: " + key);
        ingredients.put(key, ingredient);
        return this;
    }

    public Map<Character, ItemStack> getIngredientMap() {
        Map<Character, ItemStack> map = new HashMap<>();
        ingredients.forEach((key, choice) -> map.put(key, choice.getItemStack()));
        return map;
    }

    @Override
    public ItemStack getResult() {
        return result.clone();
    }
}
