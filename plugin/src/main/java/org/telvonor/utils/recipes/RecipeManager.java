/*
 * Moves custom recipes between the editor, the recipes file and the foods file. registerRecipe
 * builds a recipe from editor data, and the recipe's constructor registers it and calls saveRecipe
 * to write it. loadRecipes rebuilds each recipe in the file as a default recipe, so nothing is
 * written back, and gives each one a food entry. convertMaterial rewrites material names in the
 * file in place.
 */
package org.telvonor.utils.recipes;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.telvonor.main.TelvoNor;
import org.telvonor.main.Food;
import org.telvonor.main.InstantFood;
import org.telvonor.managers.FoodsConfig;
import org.telvonor.managers.editor.GUIRecipeData;
import org.telvonor.utils.xseries.XMaterial;

public class RecipeManager implements Listener {

    public static final String RECIPE_SECTION = "custom.";

    /**
     * Get a map of information from the GUIRecipeData object and register the recipes inside in the framework.
     *
     * @param data to register.
     */
    public static void registerRecipe(GUIRecipeData data) {
        String name = data.getName();
        HashMap<Integer, ItemStack> items = data.getItems();
        ItemStack result = data.getResult();
        // Slot 25 is dropped from the editor items before they become ingredients. The constructor
        // both registers and saves the recipe, so the new instance needs no reference.
        if (!data.isShaped()) {
            items.remove(25);
            new CustomShapelessRecipe(name, result, items, data.metaItemsSlot);
        } else {
            items.remove(25);
            new CustomShapedRecipe(name, result, items, data.metaItemsSlot);
        }
    }

    public static void saveRecipe(CustomRecipe recipe) {
        RecipeConfig rc = new RecipeConfig(TelvoNor.getInstance());

        FileConfiguration config = rc.getRecipes();

        String name = recipe.getName() + '.';

        config.set(name + "shaped", recipe.isShaped());

        config.set(name + "result", recipe.getResult());

        // Meta slots are stored as a comma list: [10, 11] becomes "10, 11", which loadRecipes
        // splits back. An empty list saves as an empty string and loads as no meta slots.
        config.set(name + "meta-items", recipe.getMetaItems().toString().replace("[", "").replace("]", ""));

        // Ingredients are saved under crafting slots 1 to 9, not GUI slots; loadRecipes turns them
        // back. The old ones go first, so the file holds exactly these.
        config.set(name + "ingredients", null);
        CustomShapedRecipe.convertToCraftingSlots(recipe.getIngredients()).forEach((k, v) -> config.set(name + "ingredients." + k, v));

        rc.saveRecipes();

        FoodsConfig fc = TelvoNor.getInstance().getFoodsConfig();

        // Only when no food section exists for the recipe is amount 5 set, the result registered
        // as an InstantFood and the foods file saved.
        if (fc.getFoods().getConfigurationSection(RECIPE_SECTION + recipe.getName()) == null) {
            if (fc.getFoods().getInt(RECIPE_SECTION + name + "amount", 0) == 0)
                fc.getFoods().set(RECIPE_SECTION + name + "amount", 5);
            // Add this food as a usable food to the TelvoNor framework.
            new InstantFood(recipe.getName(), recipe.getResult(), 5D, new ArrayList<>(), true, false, 0);
            fc.saveFoods();
        }
    }

    /**
     * Reads all of recipes.yml into memory and rewrites each line that, once trimmed, starts with
     * type:, so that its value is the material name XMaterial resolves on this server. Other
     * lines, and types that match nothing, are copied unchanged.
     */
    public static void convertMaterial() {
        Path path = TelvoNor.getInstance().getDataFolder().toPath().resolve("recipes.yml");
        StringBuilder sb = new StringBuilder();

        try (BufferedReader reader = Files.newBufferedReader(path)) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().startsWith("type:")) {
                    sb.append(line);
                } else {
                    int index = line.indexOf(':');

                    String material = line.substring(index + 1);

                    Optional<XMaterial> matOpt = XMaterial.matchXMaterial(material);

                    if (!matOpt.isPresent()) {
                        sb.append(line).append(System.lineSeparator());
                        continue;
                    }

                    XMaterial mat = matOpt.get();
                    // The part before the colon keeps the line's indentation and key.
                    sb.append(line, 0, index).append(": ").append(mat.parseMaterial().name());

                    // Before 1.13, a material with nonzero data gets an extra damage line. index -
                    // 4 cuts off the four letters of type, so "    type: X", with the colon at
                    // index 8, gives the indent "    " for "    damage: N".
                    if (!XMaterial.supports(13) && mat.getData() != 0) {
                        sb.append(System.lineSeparator());
                        sb.append(line, 0, index - 4).append("damage: ").append(mat.getData());
                    }
                }

                sb.append(System.lineSeparator());
            }
        } catch (IOException e) {
            // A file that can't be read whole is left as it is.
            e.printStackTrace();
            return;
        }

        // newBufferedWriter truncates the file, so the rebuilt text replaces it entirely.
        try (BufferedWriter writer = Files.newBufferedWriter(path)) {
            writer.write(sb.toString());
            writer.flush();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only the in-memory recipe set is cleared; recipes already on the server are not removed
     * here.
     */
    public static void loadRecipes(TelvoNor plugin) {
        CustomRecipe.getRecipes().clear();
        RecipeConfig rc = new RecipeConfig(plugin);

        Configuration config = rc.getRecipes();

        for (String entry : config.getKeys(false)) {
            String name = entry + '.';

            boolean shaped = config.getBoolean(name + "shaped");

            ItemStack result = config.getItemStack(name + "result");

            String meta = config.getString(name + "meta-items");

            List<Integer> metaList = new ArrayList<>();

            if (meta != null && !meta.isEmpty()) {
                String[] splitMeta = StringUtils.split(StringUtils.deleteWhitespace(meta), ',');
                for (String split : splitMeta) metaList.add(Integer.parseInt(split));
            }

            HashMap<Integer, ItemStack> ingredients = new HashMap<>();
            // Ingredient keys are crafting slots 1 to 9, as saveRecipe wrote them;
            // convertToGUISlots maps slot k to craftingTableSlots[k - 1].
            for (String ingredient : config.getConfigurationSection(name + "ingredients").getKeys(false)) {
                int slot = Integer.parseInt(ingredient);
                ItemStack item = config.getItemStack(name + "ingredients." + ingredient);
                ingredients.put(slot, item);
            }

            ingredients = CustomShapedRecipe.convertToGUISlots(ingredients);

            CustomRecipe recipe;

            // true marks these as default recipes, so register does not save them back to the file
            // while it is being read.
            if (shaped) recipe = new CustomShapedRecipe(entry, result, ingredients, metaList, true);
            else recipe = new CustomShapelessRecipe(entry, result, ingredients, metaList, true);

            // The constructor tagged the result with the recipe name, so the food uses the tagged
            // item.
            result = recipe.getResult();

            /*
             * On first load or creation of a recipe, add as a normal food into foods.yml.
             */

            FoodsConfig fc = TelvoNor.getInstance().getFoodsConfig();

            ConfigurationSection foodConfig = fc.getFoods().getConfigurationSection(RECIPE_SECTION);

            // A recipe missing from the custom food section gets the value 2 and a new
            // InstantFood; otherwise its existing entry is parsed.
            if (!Food.contains(foodConfig, entry)) {
                foodConfig.set(entry, 2);
                fc.saveFoods();

                // Add this food as a usable food to the TelvoNor framework.
                new InstantFood(entry, result, 5D, new ArrayList<>(), true, false, 0);
            } else {
                Food.parseFood(entry, result, true, foodConfig, entry);
            }
        }

    }

}
