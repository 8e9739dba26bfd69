package org.telvonor.utils.recipes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.telvonor.main.TelvoNor;
import org.telvonor.managers.editor.GUIRecipes;
import org.telvonor.utils.xseries.XMaterial;

public class CustomShapedRecipe extends CustomRecipe {

    private final ShapedRecipe recipe;

    public CustomShapedRecipe(String name, ItemStack result, HashMap<Integer, ItemStack> ingredients, List<Integer> meta, boolean defaultRecipe) {
        super(name, true, result, ingredients, meta, null);

        sanitizeResultItem();

        ShapedRecipe recipe;
        // On servers without NamespacedKey the recipe is created without a key.
        if (CustomNamespacedKey.supportsNamespacedKeys())
            recipe = new ShapedRecipe(new NamespacedKey(TelvoNor.getInstance(), name), this.getResult());
        else
            recipe = new ShapedRecipe(this.getResult());

        // Needs the ingredients set by super and the result tagged by sanitizeResultItem, both
        // done above.
        this.recipe = toShapedRecipe(recipe);

        register(this.recipe, defaultRecipe);
    }

    public CustomShapedRecipe(String name, ItemStack result, HashMap<Integer, ItemStack> ingredients, List<Integer> meta) {
        this(name, result, ingredients, meta, false);
    }


    /**
     * Here we convert the items from a GUI slot to a crafting grid reference.
     * In the crafting grid, the slots are 1-9.
     *
     * @param ingredients Raw ingredients as they are in the GUI.
     * @return HashMap with crafting reference slots.
     */
    public static HashMap<Integer, ItemStack> convertToCraftingSlots(HashMap<Integer, ItemStack> ingredients) {
        HashMap<Integer, ItemStack> craftingIngredients = new HashMap<>();

        // Each GUI slot becomes its 1-based index in craftingTableSlots; a slot not in that array
        // gets length + 1.
        ingredients.entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach(x -> {
            int count = 1;
            for (int i : GUIRecipes.craftingTableSlots) {
                if (x.getKey() == i) break;
                count++;
            }
            craftingIngredients.put(count, x.getValue());
        });

        return craftingIngredients;
    }

    /**
     * Here we convert back the items from a crafting grid reference to a GUI slot.
     * In the crafting grid, the slots are 1-9.
     *
     * @param ingredients HashMap with crafting reference slots.
     * @return HashMap with GUI slots.
     */
    public static HashMap<Integer, ItemStack> convertToGUISlots(HashMap<Integer, ItemStack> ingredients) {
        HashMap<Integer, ItemStack> guiIngredients = new HashMap<>();

        // Inverse of convertToCraftingSlots: crafting slot 1 maps to craftingTableSlots[0]. Keys
        // must be 1 to the array length.
        ingredients.entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach(x -> guiIngredients.put(GUIRecipes.craftingTableSlots[x.getKey() - 1], x.getValue()));

        return guiIngredients;
    }

    private static boolean contains(List<ShapedIngredient> ingredients, char character) {
        return ingredients.stream().anyMatch(x -> x.getCharacter().equals(character));
    }

    /**
     * @return a HashMap with ingredients and items that creates with the recipes.
     */
    private HashMap<Integer, XMaterial> getIngredientSlots() {
        HashMap<Integer, XMaterial> ingredients = new HashMap<>();
        String[] shape = recipe.getShape();
        // Arrays.toString adds brackets and ", " separators, so characters 0 to 8 of this string
        // are not the nine grid cells.
        String rows = Arrays.toString(shape);

        for (int i = 1; i < 10; i++) {
            char c = rows.charAt(i - 1);
            XMaterial mat = XMaterial.matchXMaterial(recipe.getIngredientMap().get(c));
            if (c != ' ') {
                ingredients.put(i, mat);
            }
        }

        return ingredients;
    }

    @Override
    public ShapedRecipe toShapedRecipe(ShapedRecipe recipe) {
        HashMap<Integer, ItemStack> items = convertToCraftingSlots(getIngredients());

        List<ShapedIngredient> ingredients = new ArrayList<>();
        List<ItemStack> checked = new ArrayList<>();
        StringBuilder shape = new StringBuilder();

        // Builds a nine-character shape, one character per crafting slot 1 to 9, with a space for
        // an empty slot.
        for (int i = 1; i < 10; i++) {
            ItemStack item = items.get(i);
            if (item == null) {
                shape.append(' ');
            } else {
                boolean checkedIng = false;

                // An item already seen reuses the character of the first similar ingredient instead
                // of getting a new one.
                if (checked.contains(item)) {
                    for (ShapedIngredient ingredient : ingredients) {
                        if (ingredient.getItem().isSimilar(item)) {
                            shape.append(ingredient.getCharacter());
                            checkedIng = true;
                            break;
                        }
                    }
                }

                if (!checkedIng) {
                    char ingredient = getIngredientChar(ingredients, item.getType());
                    shape.append(ingredient);
                    ingredients.add(new ShapedIngredient(true, ingredient, item));
                    checked.add(item);
                }
            }
        }

        // Splits the nine characters into three rows of three for the 3x3 shape.
        String row1 = shape.charAt(0) + String.valueOf(shape.charAt(1)) + shape.charAt(2);
        String row2 = shape.charAt(3) + String.valueOf(shape.charAt(4)) + shape.charAt(5);
        String row3 = shape.charAt(6) + String.valueOf(shape.charAt(7)) + shape.charAt(8);

        recipe.shape(row1, row2, row3);

        // On 1.13+ meta items use exact-item choices; older servers can only match by material.
        if (XMaterial.supports(13)) {
            // RecipeChoice API for 1.13+
            recipe = RecipeUtils.setIngredient(this, recipe, ingredients);
        } else {
            //For compatibility with previous versions
            ShapedRecipe finRecipe = recipe;

            ingredients.forEach(si -> finRecipe.setIngredient(si.getCharacter(), si.getItem().getType()));
        }

        return recipe;
    }

    /**
     * Takes the first letter of the material name that no ingredient uses yet, skipping
     * underscores. For example, with S already taken, STICK gives T. When all of the name's letters
     * are taken, the letters from A to I follow; at most eight ingredients come before, so one is free.
     */
    private char getIngredientChar(List<ShapedIngredient> ingredients, Material material) {
        int j = 0;
        String name = material.name() + "ABCDEFGHI";
        char ingredient = name.charAt(j);

        while (contains(ingredients, ingredient)) {
            j++;
            // Underscores are skipped as ingredient characters
            if (name.charAt(j) == '_') continue;
            ingredient = name.charAt(j);
        }
        return ingredient;
    }

    @Override
    public ShapelessRecipe toShapelessRecipe(ShapelessRecipe recipe) {
        // A shaped recipe has no shapeless form.
        return null;
    }
}
