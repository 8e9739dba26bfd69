package org.telvonor.utils.recipes;

import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;

public final class RecipeUtils {

    /**
     * Handles the addition of ingredients to a recipe that is NOT shaped.
     *
     * @param customRecipe The CustomRecipe that store the data of the shapeless recipe
     * @param recipe       The ShapelessRecipe to add the ingredients to
     * @return The ShapelessRecipe with all the ingredients added
     */
    public static ShapelessRecipe setIngredient(CustomRecipe customRecipe, ShapelessRecipe recipe) {
        customRecipe.getIngredients().forEach(((slot, itemStack) -> {
            // Ingredients whose slot is listed in meta items must match the exact item; the others
            // match material only.
            if (customRecipe.getMetaItems().contains(slot)) {
                RecipeChoice.ExactChoice choice = new RecipeChoice.ExactChoice(itemStack);
                recipe.addIngredient(choice);
            } else {
                recipe.addIngredient(itemStack.getType());
            }
        }));
        return recipe;
    }

    /**
     * Handles the addition of ingredients to a recipe that is shaped.
     *
     * @param customRecipe The CustomRecipe that store the data of the shaped recipe
     * @param recipe       The ShapedRecipe to add the ingredients to
     * @return The ShapedRecipe with all the ingredients added
     */
    public static ShapedRecipe setIngredient(CustomRecipe customRecipe, ShapedRecipe recipe, List<ShapedIngredient> ingredients) {
        ingredients.forEach(si -> {
            // A meta ingredient needs the exact item, meta included; any other matches by
            // material.
            if (si.isMeta()) {
                RecipeChoice.ExactChoice choice = new RecipeChoice.ExactChoice(si.getItem());
                recipe.setIngredient(si.getCharacter(), choice);
            } else {
                recipe.setIngredient(si.getCharacter(), si.getItem().getType());
            }
        });
        return recipe;
    }
}
