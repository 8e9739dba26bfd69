/*
 * Starts a Console on a JUnit temporary directory and checks the results: foods.yml and
 * recipes.yml exist, the food table holds five entries in a set order, and /telvonor prints a menu
 * listing three items numbered 12 to 14.
 */
package org.telvonor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.telvonor.main.InstantFood;

class StartTest {

    @TempDir
    Path dir;

    @Test
    void enablesWithItsFilesAndFoodsAndOpensTheMainMenu() throws Exception {
        Console console = new Console(dir);

        assertTrue(Files.exists(console.file("foods.yml")));
        assertTrue(Files.exists(console.file("recipes.yml")));
        // Comparing the key set as a list checks iteration order as well as membership.
        assertEquals(Arrays.asList("APPLE", "BREAD", "CARROT", "BAKED_POTATO", "COOKED_BEEF"), new ArrayList<>(InstantFood.FOODS.keySet()));
        assertEquals(8, InstantFood.FOODS.get("COOKED_BEEF").getHealingAmount());

        String menu = console.run("/telvonor");
        assertTrue(menu.contains("view: -=(TelvoNor)=-"), menu);
        assertTrue(menu.contains("12: COOKED_BEEF x1 \"Food List\""), menu);
        assertTrue(menu.contains("13: CRAFTING_TABLE x1 \"Recipe Maker\""), menu);
        assertTrue(menu.contains("14: MAP x1 \"Recipes\""), menu);
    }
}
