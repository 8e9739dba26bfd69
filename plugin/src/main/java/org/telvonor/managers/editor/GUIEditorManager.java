/*
 * Builds and opens the food editor's chest menus and shows short-lived status boxes inside them.
 * Each menu method creates an inventory, places buttons, pairs each button through GUIOption with
 * a method name and sometimes an item argument, then opens the inventory for the player. Progress
 * is recorded in GUIEditorData sessions: openEditor clears them, openFood stores the food under
 * "food", hunger marks a chat edit and consumable marks an edit. A status box replaces one slot of
 * the open top inventory, and a scheduled Bukkit task puts the previous item back after a delay in
 * ticks.
 */
package org.telvonor.managers.editor;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.telvonor.main.TelvoNor;
import org.telvonor.main.InstantFood;
import org.telvonor.utils.GUIOption;
import org.telvonor.utils.MessageHandler;
import org.telvonor.utils.xseries.XMaterial;
import org.telvonor.utils.xseries.XPotion;

public class GUIEditorManager {

   public static boolean isAvailabilityItem(ItemStack item) {
      // Matches the lore written by notAvailable, whose first line contains "not available".
      return item != null && item.getItemMeta() != null && item.getItemMeta().getLore() != null && item.getItemMeta().getLore().get(0).contains("not available");
   }

   public static boolean isMessageBox(ItemStack item) {
      // HIDE_ENCHANTS is the marker applyDialogBox adds to every error and message box, so this
      // separates such boxes from ordinary buttons.
      return item != null && item.getItemMeta() != null && item.getItemMeta().hasItemFlag(ItemFlag.HIDE_ENCHANTS);
   }

   public static void errorFromItem(Player player, ItemStack item) {
      final Inventory inv = player.getOpenInventory().getTopInventory();
      int slot = 0;
      // The scan runs downward from the last slot and keeps overwriting, so the lowest matching
      // index wins: matches at 5 and 12 give 5. Slot 0 is never tested, and it is also the result
      // when nothing matches.
      for (int i = inv.getSize() - 1; i > 0; i--)
         if (inv.getItem(i) != null && inv.getItem(i).isSimilar(item)) slot = i;
      inv.setItem(slot, GUIEditorData.slot(XMaterial.RED_WOOL, item.getItemMeta().getDisplayName(), "&cThis item's property contains null."));
      final int finSlot = slot;
      // 100 ticks is 5 seconds at the normal 20 ticks per second; the task writes into the
      // inventory captured above, not into whatever the player has open by then.
      Bukkit.getScheduler().scheduleSyncDelayedTask(TelvoNor.getInstance(), new Runnable() {
         public void run() {
            inv.setItem(finSlot, item);
         }
      }, 100L);
   }

   public static void error(Player player, String name, String lore, int stay, int slot) {
      final Inventory inv = player.getOpenInventory().getTopInventory();
      // Captured before the box is placed so that the scheduled task can put it back.
      final ItemStack item = inv.getItem(slot);
      ItemStack box = GUIEditorData.slot(XMaterial.BARRIER, "&4Error&8: &c" + name, "&e" + lore);
      box = applyDialogBox(box);
      inv.setItem(slot, box);
      GUIOption.loadLastOptions(player);
      // stay is in seconds, and a value of 0 or below leaves the error box in place.
      if (stay > 0) {
         Bukkit.getScheduler().scheduleSyncDelayedTask(TelvoNor.getInstance(), new Runnable() {
            public void run() {
               inv.setItem(slot, item);
            }
         }, stay * 20L);
      }
   }

   public static void error(Player player, String name, String lore, int stay) {
      int slot = 0;
      final Inventory inv = player.getOpenInventory().getTopInventory();
      // Finds the button the player last clicked, using the same lowest-match scan as
      // errorFromItem with slot 0 as the fallback.
      final ItemStack item = GUIOption.getLastClicked(player);
      for (int i = inv.getSize() - 1; i > 0; i--) {
         if (inv.getItem(i) != null && inv.getItem(i).isSimilar(item)) slot = i;
      }
      error(player, name, lore, stay, slot);
   }

   public static void msgBox(final Player player, XMaterial material, String name, String lore, int stay, final int slot) {
      // The "wait" key marks a box that is still showing; its value is null, yet containsSession
      // still finds it, and the task below removes it when the box is cleared.
      GUIEditorData.setSession(player, "wait", null);
      final Inventory inv = player.getOpenInventory().getTopInventory();
      final ItemStack item = inv.getItem(slot);
      ItemStack box = GUIEditorData.slot(material, name, lore);
      box = applyDialogBox(box);
      inv.setItem(slot, box);
      // The player's last options are reloaded only when the replaced item is one of the player's
      // registered options.
      if (GUIOption.contains(player, item)) GUIOption.loadLastOptions(player);
      Bukkit.getScheduler().scheduleSyncDelayedTask(TelvoNor.getInstance(), new Runnable() {
         @Override
         public void run() {
            // Unlike error, this writes into the player's top inventory at the moment the task
            // runs, so if the player has moved to another menu the item lands in that one.
            player.getOpenInventory().getTopInventory().setItem(slot, item);
            GUIEditorData.removeSession(player, "wait");
         }
      }, stay * 20L);
   }

   private static ItemStack applyDialogBox(ItemStack item) {
      ItemMeta meta = item.getItemMeta();
      meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
      item.setItemMeta(meta);
      return item;
   }

   public void openEditor(Player player) {
      // Every visit to the main menu starts with no leftover sessions for this player, including
      // food, edit and chat-input entries.
      GUIEditorData.removeAllSessions(player);
      Inventory inv = Bukkit.createInventory(player, 27, MessageHandler.colorize("&8-=(&2TelvoNor&8)=-"));
      ItemStack foods = GUIEditorData.slot(XMaterial.COOKED_BEEF, "&9Food List", "&2Set the food hunger value,\n&2potion effects and consuming ability.");
      ItemStack recipeMaker = GUIEditorData.slot(XMaterial.CRAFTING_TABLE, "&9Recipe Maker", "&2Create a new food with custom texture\n&2and custom recipe.");
      ItemStack recipes = GUIEditorData.slot(XMaterial.MAP, "&9Recipes", "&2View and modify the current recipes.");
      new GUIOption(player, foods, "openFoodsList");
      new GUIOption(player, recipeMaker, "openCraftingRecipe");
      new GUIOption(player, recipes, "openCurrentRecipes");
      // Slots 12 to 14 are the middle three slots of the 27-slot, three-row window.
      inv.setItem(12, foods);
      inv.setItem(13, recipeMaker);
      inv.setItem(14, recipes);
      ItemStack pane1 = XMaterial.GREEN_STAINED_GLASS_PANE.parseItem();
      ItemMeta meta1 = pane1.getItemMeta();
      meta1.setDisplayName(" ");
      pane1.setItemMeta(meta1);
      ItemStack pane2 = XMaterial.BLUE_STAINED_GLASS_PANE.parseItem();
      ItemMeta meta2 = pane1.getItemMeta();
      meta2.setDisplayName(" ");
      pane2.setItemMeta(meta2);
      // Green panes go in the four corners, with blue panes next to them, framing the buttons.
      inv.setItem(0, pane1);
      inv.setItem(1, pane2);
      inv.setItem(7, pane2);
      inv.setItem(8, pane1);
      inv.setItem(9, pane2);
      inv.setItem(17, pane2);
      inv.setItem(18, pane1);
      inv.setItem(19, pane2);
      inv.setItem(26, pane1);
      inv.setItem(25, pane2);
      player.openInventory(inv);
   }

   public void openFoodsList(Player player) {
      Inventory inv = Bukkit.createInventory(player, 54, MessageHandler.colorize("&8-=(&2Food Selection&8)=-"));
      int i = 0;
      // Foods fill slots from 0 in the map's iteration order, and each button carries its own item
      // so openFood knows which food was chosen; slot 53 is kept for Return.
      for (InstantFood food : InstantFood.FOODS.values()) {
         ItemStack item = food.getItem();
         inv.setItem(i, item);
         new GUIOption(player, item, "openFood", item);
         i++;
      }
      ItemStack close = GUIEditorData.slot(XMaterial.BARRIER, "&cReturn", "&2Returns to the main menu.");
      inv.setItem(53, close);
      new GUIOption(player, close, "openEditor");
      player.openInventory(inv);
   }

   public void openFood(Player player, ItemStack item) {
      InstantFood food = InstantFood.get(item);
      // A food without meta information has no custom name, so its material name becomes the
      // window title.
      String name = food.hasMetaInformation() ? food.getName() : food.getXMaterial().toString();
      Inventory inv = Bukkit.createInventory(player, 9, ChatColor.DARK_RED + name);
      ItemStack hunger = GUIEditorData.slot(food.getItem(), "&9Hunger&8: &3" + food.getHealingAmount(), "&2Set the food hunger value\n&2from 1 to 20.");
      XMaterial onoff = food.isConsumable() ? XMaterial.GREEN_WOOL : XMaterial.RED_WOOL;
      ItemStack consumable = GUIEditorData.slot(onoff, "&9Consumable", "&2Set whether you can consume\n&2the food without eating it instantly.");
      ItemStack potionEffects = GUIEditorData.slot(XMaterial.POTION, "&9Potion Effects", "&2Set the potion effects\n&2after eating the food.");
      ItemStack close = GUIEditorData.slot(XMaterial.BARRIER, "&cReturn", "&2Returns to the food list.");
      inv.setItem(0, hunger);
      inv.setItem(1, consumable);
      inv.setItem(2, potionEffects);
      inv.setItem(8, close);
      new GUIOption(player, hunger, "hunger", item);
      new GUIOption(player, consumable, "consumable", item);
      new GUIOption(player, potionEffects, "potionEffects", item);
      new GUIOption(player, close, "openFoodsList");
      // Stores the food under the default "food" subject, which is what isEditor checks.
      GUIEditorData.setSession(player, item);
      player.openInventory(inv);
   }

   public void hunger(Player player, ItemStack item) {
      // "hunger" is a chat-editing subject, so containsChatEditingSession reports true until the
      // entry is removed; the inventory is closed so that the player can type.
      GUIEditorData.setSession(player,"hunger", item);
      player.closeInventory();
      MessageHandler.sendPlayerMessage(player, "&2Please enter a number in chat to set the hunger value. Enter &9cancel &2in chat to cancel.");
   }

   public void consumable(Player player, ItemStack item) {
      InstantFood food = InstantFood.get(item);
      food.setConsumable(!food.isConsumable());
      FileConfiguration config = TelvoNor.getInstance().getFoodsConfig().getFoods();

      // A food with no configuration section gets its amount written as well, with consumable set
      // to true; a food with a section has only its consumable key set to the toggled value.
      if (!food.isConfigurationSection()) {
         config.set(food.getConfigName() + ".amount", food.getHealingAmount());
         config.set(food.getConfigName() + ".consumable", true);
      } else {
         config.set(food.getConfigName() + ".consumable", food.isConsumable());
      }

      // "edited" also rewrites the "food" entry; reopening the food window redraws the wool in
      // green or red to show the new state.
      GUIEditorData.setSession(player, "edited", item);
      GUIEditorData.setSession(player, "holdup", item);
      openFood(player, item);
   }

   public void potionEffects(Player player, ItemStack item) {
      Inventory inv = Bukkit.createInventory(player, 27, MessageHandler.colorize("&8-=(&2Potion Effects&8)=-"));
      ItemStack close = GUIEditorData.slot(XMaterial.GREEN_WOOL, "&2Save", "&2Returns to the food editor.\n\n&2Only put potion effects in here.\n&2Do not close your inventory.");
      ItemStack openMaker = GUIEditorData.slot(XMaterial.POTION, "&2Potion Maker", "&9You can set a potion's type,\n&9level and time.");
      // These go in the bottom-left and bottom-right corners of the three-row window, while the
      // effect potions added below fill the first free slots from 0.
      inv.setItem(18, close);
      inv.setItem(26, openMaker);
      new GUIOption(player, close, "addPotionEffects", item);
      new GUIOption(player, openMaker, "openPotionEffectMaker", item);
      InstantFood food = InstantFood.get(item);
      List<ItemStack> canTake = new ArrayList<>();
      for (XPotion.Effect effect : food.getEffects()) {
         ItemStack potionItem = XPotion.buildItemWithEffects(XMaterial.POTION.parseMaterial(), Color.GREEN, effect.getEffect());
         canTake.add(potionItem);
         inv.addItem(potionItem);
      }
      // This predicate accepts any potion by type, while the next one accepts only items similar
      // to the potions built from this food's current effects.
      GUIEditorData.OWN_TAKING_SESSION.put(inv, clicked -> clicked.getType() == Material.POTION);
      GUIEditorData.GUI_TAKING_SESSION.put(inv, clicked -> canTake.stream().anyMatch(x -> x.isSimilar(clicked)));
      player.openInventory(inv);
   }

   public void close(Player player) {
      player.closeInventory();
   }

   public void notAvailable(Player player) {
      final ItemStack item = GUIOption.getLastClicked(player);
      final Inventory inv = player.getOpenInventory().getTopInventory();
      int slot = 0;
      // Uses the same lowest-match scan as errorFromItem, so slot 0 is the result when the
      // last-clicked item is not found.
      for (int i = inv.getSize() - 1; i > 0; i--)
         if (inv.getItem(i) != null && inv.getItem(i).isSimilar(item)) slot = i;
      // The lore line set here is what isAvailabilityItem looks for.
      inv.setItem(slot, GUIEditorData.slot(XMaterial.RED_WOOL, item.getItemMeta().getDisplayName(), "&cThis feature is currently not available."));
      final int finSlot = slot;
      // 80 ticks is 4 seconds at the normal 20 ticks per second, after which the original button
      // is restored in the captured inventory.
      Bukkit.getScheduler().scheduleSyncDelayedTask(TelvoNor.getInstance(), new Runnable() {
         public void run() {
            inv.setItem(finSlot, item);
         }
      }, 80L);
   }
}
