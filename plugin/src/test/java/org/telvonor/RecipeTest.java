/*
 * Builds recipes in the Recipe Maker through clicks and chat, then checks what the server
 * registers, what recipes.yml and foods.yml hold, and what comes back after a restart. makeRecipes
 * makes a shaped cake and a shapeless pie, meeting each error the Save button shows on the way.
 * The other tests cover a legacy material name converted on load, a recipes file that cannot be
 * read whole, the letters given to a shaped grid of one material, and editing or renaming a saved
 * recipe.
 */
package org.telvonor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.telvonor.main.InstantFood;
import org.telvonor.utils.recipes.RecipeType;

class RecipeTest {

    @TempDir
    Path dir;

    private static List<Recipe> serverRecipes() {
        // Every recipe on the server, in the iterator's order. The tests compare against exact
        // counts and positions, so they rely on the server holding no other recipes.
        List<Recipe> recipes = new ArrayList<>();
        Bukkit.recipeIterator().forEachRemaining(recipes::add);
        return recipes;
    }

    private static List<Material> types(List<ItemStack> items) {
        return items.stream().map(ItemStack::getType).collect(Collectors.toList());
    }

    /**
     * The slot of the Recipes menu that shows a recipe's result; the menu lists the recipes in no set order.
     */
    private static String resultSlot(String menu, String material) {
        // Takes the first slot that shows one item of the material; the digits before the colon
        // are the slot number.
        Matcher slot = Pattern.compile("(\\d+): " + material + " x1").matcher(menu);
        assertTrue(slot.find(), menu);
        return slot.group(1);
    }

    /**
     * A hand-written shapeless recipe "table" of a stick, giving the material named.
     */
    private static String table(String result) {
        // This YAML is appended to recipes.yml as it stands, so "table" must sit at the top level
        // with its fields indented two spaces.
        return "table:\n  shaped: false\n  result:\n    ==: org.bukkit.inventory.ItemStack\n    type: " + result + "\n"
                + "  ingredients:\n    '1':\n      ==: org.bukkit.inventory.ItemStack\n      type: STICK\n";
    }

    private static void assertError(String menu, String error) {
        // Errors appear as a barrier in slot 8, where Save is pressed.
        assertTrue(menu.contains("8: BARRIER x1 \"Error: " + error + "\""), menu);
    }

    /**
     * A shaped "cake" of wheat and sugar giving bread, and a shapeless "pie" of the same with the wheat
     * marked as a meta item, giving an apple; each refusal of Save on the way.
     */
    private static void makeRecipes(Console console) {
        // Gives the player the ingredients and both results, then opens the Recipe Maker. Saving
        // right away fails because no name has been entered yet.
        console.run("give WHEAT", "give SUGAR", "give BREAD", "give APPLE", "/telvonor", "click 13");
        assertError(console.run("click 8"), "No Name Given");
        assertFalse(console.run("click 8").contains("cursor:"), "an error box does nothing");
        console.run("wait 4", "click 9", "say cake");
        assertError(console.run("click 8"), "Missing Items");
        // Moves the wheat and sugar into grid slots 12 and 13; with no result placed, Save now
        // reports the missing result.
        console.run("wait 4", "click 45", "click 12", "click 46", "click 13");
        assertError(console.run("click 8"), "Missing Result");
        console.run("wait 4", "click 47", "click 25", "click 18");
        // The bread is placed in result slot 25, and Save registers the cake.
        assertTrue(console.run("click 8").contains("told: Registered the recipe."));

        // The reopened maker still holds the cake's name, so Save refuses it as already
        // registered.
        assertError(console.run("/telvonor", "click 13", "click 8"), "Already Registered");
        console.run("wait 4", "click 9", "say pie", "click 18", "click 27");
        // Between the two clicks on slot 27, clicking the wheat in slot 12 marks it as a meta
        // item, shown by green wool.
        assertTrue(console.run("click 12").contains("12: GREEN_WOOL x1 \"Meta Item\""));
        console.run("wait 1", "click 27", "click 48", "click 25");
        assertTrue(console.run("click 8").contains("told: Registered the recipe."));
    }

    @Test
    void shapedAndShapelessRecipesAreRegisteredSavedAndListed() throws Exception {
        Console console = new Console(dir);
        makeRecipes(console);

        List<Recipe> recipes = serverRecipes();
        assertEquals(2, recipes.size());
        ShapedRecipe cake = (ShapedRecipe) recipes.get(0);
        // Wheat and sugar sit at the top left of the shape, with letters W and S.
        assertArrayEquals(new String[]{"WS ", "   ", "   "}, cake.getShape());
        assertEquals(Material.WHEAT, cake.getIngredientMap().get('W').getType());
        assertEquals(Material.SUGAR, cake.getIngredientMap().get('S').getType());
        ShapelessRecipe pie = (ShapelessRecipe) recipes.get(1);
        assertEquals(Arrays.asList(Material.WHEAT, Material.SUGAR), types(pie.getIngredientList()));
        assertEquals(Material.APPLE, pie.getResult().getType());

        String saved = console.read("recipes.yml");
        assertTrue(saved.contains("pie:\n  shaped: false\n"), saved);
        // The marked slot 12 is saved as a string.
        assertTrue(saved.contains("  meta-items: '12'\n"), saved);
        // The saved result carries the recipe name under the plug-in's namespaced key in its
        // persistent data.
        assertTrue(saved.contains("telvonor:telvonor: cake\n"), saved);
        // Each new recipe also gets a food entry under custom with amount 5.
        assertTrue(console.read("foods.yml").contains("custom:\n  cake:\n    amount: 5\n  pie:\n    amount: 5\n"));
        // The tagged result is found as a custom food with meta information.
        assertTrue(InstantFood.get(cake.getResult()).hasMetaInformation());
        String list = console.run("/telvonor", "click 12");
        assertTrue(list.contains("5: BREAD x1") && list.contains("6: APPLE x1"), list);
    }

    @Test
    void recipesComeBackAtStartAndLegacyMaterialsAreConverted() throws Exception {
        Console console = new Console(dir);
        makeRecipes(console);
        List<Recipe> before = serverRecipes();
        // A recipe from outside the plug-in, used to check that stopping leaves it registered.
        Recipe other = new ShapelessRecipe(new ItemStack(Material.STICK)).addIngredient(Material.WHEAT);
        Bukkit.addRecipe(other);
        // The appended recipe names its result by the legacy material WORKBENCH.
        Files.write(console.file("recipes.yml"), table("WORKBENCH").getBytes(), StandardOpenOption.APPEND);

        console.stop();
        assertEquals(Collections.singletonList(other), serverRecipes(), "another plug-in's recipe stays");
        console.start();
        List<Recipe> after = serverRecipes();
        assertEquals(3, after.size());
        assertArrayEquals(((ShapedRecipe) before.get(0)).getShape(), ((ShapedRecipe) after.get(0)).getShape());
        assertTrue(before.get(0).getResult().isSimilar(after.get(0).getResult()), "the tagged result");
        assertTrue(before.get(1).getResult().isSimilar(after.get(1).getResult()), "the tagged result");
        // WORKBENCH loads as CRAFTING_TABLE, and the file is rewritten with the new name.
        assertEquals(Material.CRAFTING_TABLE, after.get(2).getResult().getType());
        assertTrue(console.read("recipes.yml").contains("    type: CRAFTING_TABLE\n"));
        // The hand-written recipe also gets a food entry at load.
        assertTrue(InstantFood.FOODS.containsKey("table"));
        assertEquals(RecipeType.SHAPED, RecipeType.detectType(after.get(0)));
        assertEquals(RecipeType.SHAPELESS, RecipeType.detectType(after.get(1)));
        assertEquals(RecipeType.SHAPED, RecipeType.matchType("ShapedRecipe"));
    }

    @Test
    void aRecipesFileThatCannotBeReadWholeIsKept() throws Exception {
        Console console = new Console(dir);
        // The é characters become single ISO-8859-1 bytes, which are not valid UTF-8. The restart
        // must leave those bytes untouched and still register the table recipe.
        byte[] latin1 = ("# Recettes cr\u00e9\u00e9es\n" + table("CRAFTING_TABLE")).getBytes(StandardCharsets.ISO_8859_1);
        Files.write(console.file("recipes.yml"), latin1);
        console.restart();
        assertArrayEquals(latin1, Files.readAllBytes(console.file("recipes.yml")));
        assertEquals(1, serverRecipes().size());
    }

    @Test
    void aShapedGridOfOneMaterialInSeveralAmountsKeepsItsLayout() throws Exception {
        Console console = new Console(dir);
        console.run("/telvonor", "click 13", "click 9", "say apples", "click 18");
        // Five ingredients, one more than APPLE has letters, and the first one again.
        int[] amounts = {1, 2, 3, 4, 5, 1};
        int[] slots = {12, 13, 14, 21, 22, 23};
        // Each ingredient is a separate apple stack of its own amount, so the amounts are what
        // tell the ingredients apart.
        for (int i = 0; i < slots.length; i++) console.run("give APPLE " + amounts[i], "click 45", "click " + slots[i]);
        console.run("give BREAD", "click 45", "click 25");
        assertTrue(console.run("click 8").contains("told: Registered the recipe."));
        // The first four different stacks take APPLE's four distinct letters A, P, L and E. The
        // fifth gets another letter, and the last stack, equal to the first, reuses A.
        assertArrayEquals(new String[]{"APL", "EBA", "   "}, ((ShapedRecipe) serverRecipes().get(0)).getShape());
    }

    @Test
    void editingRemovesTakenIngredientsAndRenamingDropsTheOldRecipe() throws Exception {
        Console console = new Console(dir);
        makeRecipes(console);
        // The Recipe Maker still holds the saved pie: resetting its meta items and taking its sugar out there,
        // then cancelling, leaves the pie whole.
        console.run("/telvonor", "click 13", "click 36", "wait 1", "click 13", "click 44");
        String list = console.run("click 14");
        // Opening the pie from the Recipes list shows its sugar back in slot 13 after the
        // cancelled edit.
        assertTrue(console.run("click " + resultSlot(list, "APPLE")).contains("13: SUGAR x1"));
        // Saving the unchanged pie registers it again.
        assertTrue(console.run("click 8").contains("told: Registered the recipe."));
        assertTrue(console.read("recipes.yml").contains("  meta-items: '12'\n"), "the resaved pie keeps its meta item");

        // Recipes, the cake: take the sugar out and cancel, then take it out and save.
        list = console.run("/telvonor", "click 14");
        // Takes the sugar from slot 13, then cancels with slot 44.
        console.run("click " + resultSlot(list, "BREAD"), "click 13", "click 44");
        list = console.run("click 14");
        assertTrue(console.run("click " + resultSlot(list, "BREAD")).contains("13: SUGAR x1"));
        // This time the sugar is moved to slot 49 and the recipe is saved.
        assertTrue(console.run("click 13", "click 49", "click 8").contains("told: Registered the recipe."));
        String saved = console.read("recipes.yml");
        // Only the text before "pie:" belongs to the cake, so only that part must lack sugar; the
        // pie keeps its own.
        assertFalse(saved.substring(0, saved.indexOf("pie:")).contains("type: SUGAR"), saved);

        list = console.run("/telvonor", "click 14");
        console.run("click " + resultSlot(list, "BREAD"), "click 9", "say pie");
        // Renaming the cake to the name of an existing recipe is refused.
        assertError(console.run("click 8"), "Already Registered");
        console.run("wait 4", "click 9", "say cake2", "click 8");
        saved = console.read("recipes.yml");
        // Saving under the new name cake2 removes the old cake entry from the file.
        assertTrue(saved.contains("cake2:") && !saved.startsWith("cake:") && !saved.contains("\ncake:"), saved);
        List<Recipe> recipes = serverRecipes();
        // Renaming replaces the old recipe, so two recipes remain: the renamed cake is listed
        // after the pie and keeps only the wheat.
        assertEquals(2, recipes.size());
        assertArrayEquals(new String[]{"W  ", "   ", "   "}, ((ShapedRecipe) recipes.get(1)).getShape());
    }
}
