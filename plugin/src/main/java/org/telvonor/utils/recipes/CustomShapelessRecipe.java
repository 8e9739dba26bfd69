/*
 * Builds a shapeless server recipe from a name, a result and a map of editor ingredients, and
 * registers it at construction time. The result is tagged first, then wrapped in a ShapelessRecipe
 * that is keyed by name where namespaced keys exist. toShapelessRecipe fills in the ingredients,
 * and a recipe that is not a default one is also saved to the recipes file.
 */
package org.telvonor.utils.recipes;

import java.util.HashMap;
import java.util.List;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.telvonor.main.TelvoNor;
import org.telvonor.utils.xseries.XMaterial;

public class CustomShapelessRecipe extends CustomRecipe {

    public CustomShapelessRecipe(String name, ItemStack result, HashMap<Integer, ItemStack> ingredients, List<Integer> meta, boolean defaultRecipe) {
        super(name, false, result, ingredients, meta, null);
        // Must run before the recipe is built, so getResult returns the tagged item that the
        // server recipe produces.
        sanitizeResultItem();
        ShapelessRecipe recipe;
        if (CustomNamespacedKey.supportsNamespacedKeys()) {
            recipe = new ShapelessRecipe(new NamespacedKey(TelvoNor.getInstance(), name), getResult());
        } else {
            recipe = new ShapelessRecipe(getResult());
        }
        register(toShapelessRecipe(recipe), defaultRecipe);
    }

    public CustomShapelessRecipe(String name, ItemStack result, HashMap<Integer, ItemStack> ingredients, List<Integer> meta) {
        this(name, result, ingredients, meta, false);
    }

    @Override
    public ShapedRecipe toShapedRecipe(ShapedRecipe recipe) {
        return null;
    }

    @Override
    public ShapelessRecipe toShapelessRecipe(ShapelessRecipe recipe) {
        // From 1.13, ingredients in meta slots must match the item exactly; before that, only the
        // material counts.
        if (XMaterial.supports(13)) {
            // RecipeChoice API for 1.13+
            return RecipeUtils.setIngredient(this, recipe);
        }

        // For compatibility with previous versions
        getIngredients().values().forEach(x -> recipe.addIngredient(x.getType()));

        return recipe;
    }
}
