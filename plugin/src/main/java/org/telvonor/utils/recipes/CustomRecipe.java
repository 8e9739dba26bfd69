package org.telvonor.utils.recipes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.telvonor.main.TelvoNor;
import org.telvonor.utils.MessageHandler;
import org.telvonor.utils.nbt.ItemNBT;
import org.telvonor.utils.xseries.XMaterial;

public abstract class CustomRecipe {

    /**
     * Identity-based set, so two recipes with equal contents are still tracked separately and
     * removal matches only the exact object.
     */
    protected final static Set<CustomRecipe> RECIPES = Collections.newSetFromMap(new IdentityHashMap<CustomRecipe, Boolean>());
    /**
     * The stored fields of a custom recipe object
     */
    private String name;
    private boolean shaped;
    private ItemStack result;
    private HashMap<Integer, ItemStack> ingredients;
    private List<Integer> metaItems;
    @Nullable
    private String[] shape;

    public CustomRecipe(String name, boolean shaped, ItemStack result, HashMap<Integer, ItemStack> ingredients, List<Integer> metaItems, @Nullable String[] shape) {
        this.name = name;
        this.shaped = shaped;
        this.result = result;
        // Copies, so a later change to the menu's data doesn't reach the registered recipe.
        this.ingredients = new HashMap<>(ingredients);
        this.metaItems = new ArrayList<>(metaItems);
        this.shape = shape;
    }

    /**
     * @return the set of loaded custom recipes.
     */
    public static Collection<CustomRecipe> getRecipes() {
        return RECIPES;
    }

    /**
     * Unregister a recipes by the name of it
     *
     * @param name  with which the recipes will be searched
     * @param rename determinate if the recipes will be removed from the recipes file or not
     */
    public static void unregister(String name, boolean rename) {
        // Names match case-insensitively and only the first match is taken.
        Optional<CustomRecipe> recipeOp = RECIPES.stream().filter(r -> r.name.equalsIgnoreCase(name)).findFirst();

        // Check if exists
        if (!recipeOp.isPresent()) {
            MessageHandler.sendConsolePluginMessage("&cCouldn't find recipe with the following name to unregister&8: &e" + name);
            return;
        }

        CustomRecipe customRecipe = recipeOp.get();

        //Removes the name attach recipes
        MessageHandler.debug("Unregistering " + name);

        // The recipe leaves RECIPES even when no server recipe matched, because unregisterRecipe
        // removes it first.
        boolean unregistered = unregisterRecipe(customRecipe) != null; // Removes the found recipes from the bukkit server
        if (!unregistered) {
            MessageHandler.sendConsolePluginMessage("&4Could not find any recipe to unregister from server with the name: " + name + " -> " + RECIPES.stream().map(x -> x.name).collect(Collectors.toList()));
            return;
        }

        //If this option is enabled it will take the file and remove that recipes
        if (rename) {
            MessageHandler.debug("Renaming for " + name);
            RecipeConfig rc = new RecipeConfig(TelvoNor.getInstance());
            rc.getRecipes().set(customRecipe.getName(), null); // Remove recipes from source
            rc.saveRecipes();
        }
    }

    /**
     * Attempts to get the recipes from the server that is similar to the recipes provided and
     * then it remove it
     *
     * @param toUnregister to check the recipes to search
     * @return the recipes that were removed or null if none were found
     */
    public static Recipe unregisterRecipe(CustomRecipe toUnregister) {
        // Removed from the framework first, whatever the server lookup finds.
        RECIPES.remove(toUnregister);

        // On 1.12 only, recipes are removed by clearing every server recipe and adding back the
        // saved ones, not through the iterator.
        if (XMaterial.supports(12) && !XMaterial.supports(13)) {
            //Backup list to re-register all the server recipes
            List<Recipe> backup = new ArrayList<>(200);

            //Reset iter
            Iterator<Recipe> iter = Bukkit.recipeIterator();
            Recipe found = null;

            while (iter.hasNext()) {
                //Get recipes
                Recipe recipe = iter.next();

                //Check recipes exist
                if (recipe.getResult().isSimilar(toUnregister.result)) {
                    found = recipe;
                    // Only the last matching recipe is returned; every match is left out of the
                    // backup, so all of them are dropped.
                    continue;
                }
                backup.add(recipe);
            }

            //Found and remove recipes if exist
            if (found != null) {
                // The server is cleared and rebuilt only when something matched; otherwise the
                // recipe list is left as it was.
                Bukkit.clearRecipes();
                for (Recipe recipe : backup) Bukkit.addRecipe(recipe);
            }
            return found;

        } else {
            // On other versions the iterator removes the entry in place, and only the first match
            // goes.
            for (Iterator<Recipe> it = Bukkit.recipeIterator(); it.hasNext(); ) {
                Recipe recipe = it.next();
                if (recipe.getResult().isSimilar(toUnregister.result)) {
                    it.remove();
                    return recipe;
                }
            }
            return null;
        }
    }

    /**
     * Removes all server recipes that match the loaded custom recipes.
     * On 1.13+ the loaded custom recipes are cleared from memory too.
     */
    public static void unregisterAllRecipes() {
        // Same 1.12-only split as unregisterRecipe.
        if (XMaterial.supports(12) && !XMaterial.supports(13)) {
            //List for re-register server recipes
            List<Recipe> backup = new ArrayList<>(200);

            //Reset iteration
            Iterator<Recipe> iter = Bukkit.recipeIterator();

            //Keep the recipes that don't match any custom recipe
            outer:
            while (iter.hasNext()) {
                Recipe recipe = iter.next();
                ItemStack result = recipe.getResult();

                // A server recipe is kept only if its result is similar to no loaded custom
                // result.
                for (CustomRecipe customRecipe : RECIPES) {
                    if (result.isSimilar(customRecipe.result)) continue outer;
                }
                backup.add(recipe);
            }

            //Clear from the server all the recipes and re-register the ones from the backup
            Bukkit.clearRecipes();
            for (Recipe recipe : backup) Bukkit.addRecipe(recipe);

        } else {
            // for versions 1.13+ of Minecraft
            Iterator<Recipe> it = Bukkit.recipeIterator();
            while (it.hasNext()) {
                Recipe recipe = it.next();
                ItemStack result = recipe.getResult();
                for (CustomRecipe customRecipe : RECIPES) {
                    if (result.isSimilar(customRecipe.result)) {
                        it.remove();
                        break;
                    }
                }
            }

            // Only this branch empties RECIPES; on 1.12 the loaded custom recipes stay in memory.
            RECIPES.clear();
        }
    }

    /**
     * Registers the CustomRecipe in the framework and the recipe at the server.
     * Saves it to the recipes file unless it is a default recipe.
     *
     * @param recipe to register at server.
     */
    public void register(Recipe recipe, boolean defaultRecipe) {
        // Added to the framework and saved before the server call, so they remain even when the
        // server rejects the recipe.
        RECIPES.add(this); // Register at framework.
        if (!defaultRecipe){
            RecipeManager.saveRecipe(this);
        }
        try {
            Bukkit.addRecipe(recipe); // Register at server.
        } catch (IllegalStateException ex) {
            MessageHandler.debug("IllegalStateException from Bukkit add recipes: " + ex.getMessage());
        }
    }

    /**
     * Sets tag on result item for recipes with same result.
     */
    protected void sanitizeResultItem() {
        // Adds custom tag
        result = ItemNBT.addSimpleTag(result, "TelvoNor", this.name);
    }

    /**
     * Converts the Ingredients to shaped or shapeless recipes
     *
     * @param recipe it's the recipes to convert
     */
    public abstract ShapedRecipe toShapedRecipe(ShapedRecipe recipe);

    public abstract ShapelessRecipe toShapelessRecipe(ShapelessRecipe recipe);

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public HashMap<Integer, ItemStack> getIngredients() {
        return ingredients;
    }

    public void setIngredients(HashMap<Integer, ItemStack> ingredients) {
        this.ingredients = ingredients;
    }

    public List<Integer> getMetaItems() {
        return metaItems;
    }

    public void setMetaItems(List<Integer> metaItems) {
        this.metaItems = metaItems;
    }

    @Nullable
    public String[] getShape() {
        return shape;
    }

    public void setShape(@Nullable String[] shape) {
        this.shape = shape;
    }

    public boolean isShaped() {
        return shaped;
    }

    public void setShaped(boolean shaped) {
        this.shaped = shaped;
    }

    public ItemStack getResult() {
        return result;
    }

    public void setResult(ItemStack result) {
        this.result = result;
    }
}
