/*
 * Runs the food and recipe editor menus from player events. A click in the top inventory of an
 * editor view is cancelled, then handled, in this order, by a message box, a registered GUIOption,
 * the Recipe Maker's grid rules, or the take-and-put predicates of the menu's sessions. Chat from
 * a player with a chat editing session is withheld and handled on the server thread, where it sets
 * a recipe name, a food's hunger, or a potion's level or time, then reopens the menu. Closing a
 * view saves foods.yml when an "edited" session is present, unless a "holdup" session shows that a
 * menu was opened over it.
 */
package org.telvonor.managers.editor;

import java.util.function.Predicate;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.telvonor.main.InstantFood;
import org.telvonor.main.TelvoNor;
import org.telvonor.utils.GUIOption;
import org.telvonor.utils.MessageHandler;
import org.telvonor.utils.xseries.XMaterial;

/**
 * Joins the editor's menus to the player: clicks run the menus' options, chat fills in the values they
 * ask for, and closing a menu saves the foods it changed.
 */
public class GUIEditorListener implements Listener {

    /**
     * An empty slot may come as null or as AIR, so both count as empty.
     */
    private static boolean isEmpty(ItemStack item) {
        return item == null || item.getType() == Material.AIR;
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        Player player = (Player) e.getWhoClicked();
        Inventory top = e.getView().getTopInventory();
        // The player's own inventory stays free.
        if (!GUIEditorData.isEditor(player, e.getView().getTitle()) || e.getClickedInventory() != top) return;

        ItemStack item = e.getCurrentItem();
        ItemStack cursor = e.getCursor();
        // Cancelled before any handling, so a menu item stays put whichever path the click takes;
        // only the later steps may uncancel it.
        e.setCancelled(true);
        // && binds tighter than ||, so a message box swallows the click, and an option runs only
        // for a non-empty item. A click on a message box does nothing, so clicking an error box
        // again leaves the cursor empty.
        if (GUIEditorManager.isMessageBox(item) || !isEmpty(item) && GUIOption.run(player, item)) return;

        // In the Recipe Maker the grid slots are free to edit. While the player is choosing meta
        // items, a click on a filled slot toggles its mark instead.
        if (e.getView().getTitle().contains("Recipe Maker") && GUIRecipes.clickedItemSlot(e.getRawSlot())) {
            GUIRecipeData data = GUIRecipeData.getData(player);
            if (data == null || !data.isMetaChooser()) e.setCancelled(false);
            else if (!isEmpty(item)) markMetaItem(player, data, e.getRawSlot());
            return;
        }

        Predicate<ItemStack> taking = GUIEditorData.GUI_TAKING_SESSION.get(top);
        Predicate<ItemStack> putting = GUIEditorData.OWN_TAKING_SESSION.get(top);
        // An item may leave the menu when the slot is empty, when it is similar to the working
        // potion of the "potion" session, or when the menu's GUI_TAKING_SESSION predicate accepts
        // it.
        boolean take = isEmpty(item) || item.isSimilar(GUIEditorData.getSession(player, "potion")) || taking != null && taking.test(item);
        boolean put = isEmpty(cursor) || putting != null && putting.test(cursor);
        // The click passes only when both sides are allowed and something actually moves. For
        // example, taking the working potion with an empty cursor makes take and put true and
        // uncancels the click, but clicking an empty slot with an empty cursor stays cancelled.
        e.setCancelled(!take || !put || isEmpty(item) && isEmpty(cursor));
    }

    private void markMetaItem(Player player, GUIRecipeData data, int slot) {
        // The boxed slot makes remove(Object) remove by value, not by index. A slot that was not
        // present is added, so each click toggles it.
        boolean marked = !data.metaItemsSlot.remove((Integer) slot);
        if (marked) data.metaItemsSlot.add(slot);
        // Shows the slot's new state over it: green wool for a meta item, red wool for material
        // only.
        GUIEditorManager.msgBox(player, marked ? XMaterial.GREEN_WOOL : XMaterial.RED_WOOL, marked ? "&2Meta Item" : "&4Material Only",
                marked ? "&9All of its item data is saved." : "&9Only its material is saved.", 1, slot);
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        Player player = e.getPlayer();
        if (!GUIEditorData.containsChatEditingSession(player)) return;
        // Cancelling keeps the typed value out of public chat; the food test checks that edit
        // values are not broadcast.
        e.setCancelled(true);
        String message = e.getMessage().trim();
        // Chat arrives off the server thread: the menus are opened on it.
        Bukkit.getScheduler().runTask(TelvoNor.getInstance(), () -> chat(player, message));
    }

    private void chat(Player player, String message) {
        // "cancel", in any letter case, ends the open session without a change and reopens its
        // menu.
        boolean cancel = message.equalsIgnoreCase("cancel");
        if (GUIEditorData.containsSession(player, "recipe-name")) {
            if (!cancel) GUIRecipeData.getData(player).setName(message);
            GUIEditorData.removeSession(player, "recipe-name");
            new GUIRecipes().openCraftingRecipe(player);
        } else if (GUIEditorData.containsSession(player, "hunger")) {
            ItemStack item = GUIEditorData.getSession(player, "hunger");
            // Hunger must be 1 to 20. After a bad value the method returns with the session still
            // open, so the player's next line is tried again.
            Integer hunger = cancel ? null : number(player, message, 20);
            if (!cancel && hunger == null) return;
            if (hunger != null) {
                InstantFood food = InstantFood.get(item);
                food.setHealingAmount(hunger);
                FileConfiguration config = TelvoNor.getInstance().getFoodsConfig().getFoods();
                // A plain-number entry is overwritten with the number, and a section entry gets
                // its amount key, so the entry keeps its form. For example, hunger 8 for the plain
                // APPLE entry writes "APPLE: 8".
                config.set(food.getConfigName() + (food.isConfigurationSection() ? ".amount" : ""), hunger);
                TelvoNor.getInstance().getFoodsConfig().saveFoods();
            }
            GUIEditorData.removeSession(player, "hunger");
            new GUIEditorManager().openFood(player, item);
        } else {
            // Without a level session, the time session is taken to be the open one.
            boolean level = GUIEditorData.containsSession(player, "potion-level");
            String subject = level ? "potion-level" : "potion-time";
            ItemStack item = GUIEditorData.getSession(player, subject);
            // Time is typed in seconds and multiplied by 20 for ticks, so the cap of
            // Integer.MAX_VALUE / 20 keeps value * 20 within int.
            Integer value = cancel ? null : number(player, message, Integer.MAX_VALUE / 20);
            if (!cancel && value == null) return;
            if (value != null) {
                // The working potion keeps its effect type and the other value.
                ItemStack potion = GUIEditorData.getSession(player, "potion");
                PotionMeta meta = (PotionMeta) potion.getItemMeta();
                PotionEffect effect = meta.getCustomEffects().get(0);
                meta.clearCustomEffects();
                // Levels are typed from 1 but amplifiers count from 0, hence value - 1. For
                // example, level 2 and 45 seconds give amplifier 1 and 900 ticks.
                meta.addCustomEffect(new PotionEffect(effect.getType(), level ? effect.getDuration() : value * 20, level ? value - 1 : effect.getAmplifier()), true);
                potion.setItemMeta(meta);
            }
            GUIEditorData.removeSession(player, subject);
            new GUIPotionMaker().openPotionEffectMaker(player, item);
        }
    }

    /**
     * @return the whole number from 1 to max that the message holds, or null after telling the player
     */
    private static Integer number(Player player, String message, int max) {
        try {
            // parseInt rejects blanks, decimals and values outside int, and all of these reach the
            // same message.
            int value = Integer.parseInt(message);
            if (value >= 1 && value <= max) return value;
        } catch (NumberFormatException ignored) {
        }
        MessageHandler.sendPlayerMessage(player, "&c" + message + " is not a whole number from 1 to " + max + ". Enter another or &9cancel&c.");
        return null;
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        Player player = (Player) e.getPlayer();
        // A menu opened over another one: the edit goes on.
        if (GUIEditorData.removeSession(player, "holdup")) return;
        // Removing "edited" removes the "food" session too, so it is only removed when present.
        if (GUIEditorData.containsSession(player, "edited")) {
            // The session is removed before saving, so a later close without new edits does not
            // save again.
            GUIEditorData.removeSession(player, "edited");
            TelvoNor.getInstance().getFoodsConfig().saveFoods();
        }
    }
}
