/*
 * Drives the food editor through the test console with commands, clicks, chat lines and closes.
 * Each test checks the menus shown, the messages the player is told, foods.yml, and the food
 * registry after a restart. Every test runs a new server in its own temporary folder, so foods.yml
 * starts from the bundled defaults.
 */
package org.telvonor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.telvonor.main.InstantFood;

class FoodEditorTest {

    @TempDir
    Path dir;

    @Test
    void hungerIsTakenFromChatWithinOneToTwenty() throws Exception {
        // Opens the editor, the food list and the apple, then starts its hunger session; "cancel"
        // returns to the apple's menu with its hunger still 4.
        Console console = new Console(dir);
        console.run("/telvonor", "click 12", "click 0", "click 0");
        assertTrue(console.run("say cancel").contains("0: APPLE x1 \"Hunger: 4.0\""));

        console.run("click 0");
        // Both a non-number and a number over 20 get the same message and keep the session open,
        // so the later 8 is still accepted.
        assertTrue(console.run("say abc").contains("told: abc is not a whole number from 1 to 20"));
        assertTrue(console.run("say 25").contains("told: 25 is not a whole number from 1 to 20"));
        String menu = console.run("say 8");
        assertTrue(menu.contains("0: APPLE x1 \"Hunger: 8.0\""), menu);
        assertFalse(menu.contains("<Player>"), "edit values are not broadcast");
        // APPLE is a plain-number entry, so the value replaces the number itself.
        assertTrue(console.read("foods.yml").contains("APPLE: 8\n"));

        // The restart rereads foods.yml, which shows that the value was written to the file and
        // not only held in memory.
        console.restart();
        assertEquals(8, InstantFood.FOODS.get("APPLE").getHealingAmount());
    }

    @Test
    void consumableTogglesAndSurvivesRestarts() throws Exception {
        Console console = new Console(dir);
        // BREAD's entry is a section, so toggling writes its consumable key. The change reaches
        // the file only when the menu is closed.
        assertTrue(console.run("/telvonor", "click 12", "click 1", "click 1").contains("1: GREEN_WOOL x1 \"Consumable\""));
        console.run("close");
        assertTrue(console.read("foods.yml").contains("BREAD:\n  amount: 5.0\n  consumable: true\n"));

        console.restart();
        assertTrue(InstantFood.FOODS.get("BREAD").isConsumable());
        // After the restart the toggle starts from true and turns it off again.
        assertTrue(console.run("/telvonor", "click 12", "click 1", "click 1").contains("1: RED_WOOL x1 \"Consumable\""));
        console.run("close");

        console.restart();
        assertFalse(InstantFood.FOODS.get("BREAD").isConsumable());
    }

    @Test
    void potionMadeInThePotionMakerBecomesTheFoodsEffect() throws Exception {
        Console console = new Console(dir);
        // Bread, Potion Effects, Potion Maker, Effect Types, SPEED
        console.run("/telvonor", "click 12", "click 1", "click 2", "click 26", "click 0", "click 4");
        // Sets level 2 and then 45 seconds by chat; the maker's potion then shows both values.
        console.run("click 1", "say 2", "click 2");
        assertTrue(console.run("say 45").contains("5: POTION x1 effect=SPEED 45s level 2"));
        // Take the potion, close the maker, put it into Potion Effects and save.
        console.run("click 5", "click 8", "click 27", "click 0");
        // Saving turns the potion into the effect text "TYPE, seconds, level %chance" and returns
        // the potion to the menu.
        String food = console.run("click 18");
        assertTrue(food.contains("told: Added effects for BREAD: [SPEED, 45, 2 %100]"), food);
        assertTrue(food.contains("9: POTION x1 effect=SPEED 45s level 2"), "the potion comes back: " + food);
        // 45 seconds are 900 ticks, and level 2 is amplifier 1.
        PotionEffect speed = new PotionEffect(PotionEffectType.getByName("SPEED"), 900, 1);
        assertEquals(speed, InstantFood.FOODS.get("BREAD").getEffects().get(0).getEffect());
        console.run("close");
        // The effect list is written under BREAD's section.
        assertTrue(console.read("foods.yml").contains("  effects:\n  - SPEED, 45, 2 %100\n"));

        console.restart();
        assertEquals(speed, InstantFood.FOODS.get("BREAD").getEffects().get(0).getEffect());
    }

    @Test
    void returnAndCloseButtonsLeadBackAndMenuItemsStay() throws Exception {
        Console console = new Console(dir);
        String menu = console.run("/telvonor", "click 0");
        // A decorative pane cannot be taken onto the cursor.
        assertFalse(menu.contains("cursor:"), "a pane can't be taken: " + menu);
        // Each run of clicks opens a menu and presses its return or close button, then checks the
        // title of the menu reached.
        assertTrue(console.run("click 12", "click 53").contains("view: -=(TelvoNor)=-"));
        assertTrue(console.run("click 12", "click 0", "click 8").contains("view: -=(Food Selection)=-"));
        assertTrue(console.run("click 0", "click 2", "click 26", "click 0", "click 17").contains("view: -=(Potion Maker)=-"));
        menu = console.run("click 8");
        assertTrue(menu.contains("view: -=(Potion Effects)=-"), menu);
        assertTrue(console.run("click 18", "click 8", "click 53", "click 14").contains("view: -=(Custom Recipes)=-"));
        assertTrue(console.run("click 8").contains("view: -=(TelvoNor)=-"));
    }
}
