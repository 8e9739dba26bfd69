/*
 * Runs the recipe-maker menus: a 45-slot grid editor, its toggles, and a list of existing recipes
 * to edit. Between menu openings the state lives in GUIRecipeData. Each handler first calls
 * cacheItems to copy the grid from the open menu, because openCraftingRecipe rebuilds the grid
 * from that data alone. saveRecipe checks the data and passes it to RecipeManager.registerRecipe.
 */
package org.telvonor.managers.editor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.telvonor.main.TelvoNor;
import org.telvonor.utils.GUIOption;
import org.telvonor.utils.MessageHandler;
import org.telvonor.utils.recipes.CustomRecipe;
import org.telvonor.utils.recipes.RecipeManager;
import org.telvonor.utils.xseries.XMaterial;

public class GUIRecipes {

    /**
     * The first nine slots are the 3×3 crafting grid in columns 3 to 5 of rows 1 to 3 of a
     * nine-wide menu. The tenth slot, 25, holds the result.
     */
    public static final int[] craftingTableSlots = new int[]{12, 13, 14, 21, 22, 23, 30, 31, 32, 25};

    public static boolean clickedItemSlot(int slot) {
        return Arrays.stream(craftingTableSlots).anyMatch(x -> x == slot);
    }

    /**
     * Clears the stored items, then copies every non-empty grid and result slot from the player's
     * open menu. It expects GUIRecipeData to exist for the player already.
     */
    public static void cacheItems(Player player) {
        GUIRecipeData data = GUIRecipeData.getData(player);
        Inventory inv = player.getOpenInventory().getTopInventory();
        data.getItems().clear();

        for (int slot : craftingTableSlots) {
            ItemStack item = inv.getItem(slot);
            if (item != null)
                data.addItem(slot, item);
        }
    }

    public void openCraftingRecipe(Player player) {
        Inventory inv = Bukkit.createInventory(player, 45, MessageHandler.colorize("&8-=(&2Recipe Maker&8)=-"));
        boolean hasData = GUIRecipeData.hasData(player);
        GUIRecipeData data = GUIRecipeData.getData(player);

        ItemStack cancel = GUIEditorData.slot(XMaterial.BARRIER, "&cCancel", "&9Go back to main menu.");
        ItemStack save = GUIEditorData.slot(XMaterial.WRITABLE_BOOK, "&2Save", "&9Saves the recipe.");
        // Each ternary checks hasData first, because data is null when the player has no stored
        // state.
        XMaterial metaMaterial = ((hasData && data.isMetaChooser()) ? XMaterial.GREEN_WOOL : XMaterial.RED_WOOL);
        String metaName = ((hasData && data.isMetaChooser()) ? "&9ON" : "&4OFF");
        ItemStack metaChooser = GUIEditorData.slot(metaMaterial, "&2Meta Selector&8: " + metaName, "&9If enabled, you can click which items\n&9you want them to only have\ntheir material saved. If you choose all the item data\n&9to be saved, everything\n from that item including\n&9it's name, lore and\netc will be saved.\n\nFor Example if you're using a skull,\n" +
                "you should turn this option on for it.\n\n&4Note: You can't put/take items when\nthis option is on.");
        String dataName = (hasData && data.getName() != null ? data.getName() : "&4none");
        ItemStack name = GUIEditorData.slot(XMaterial.BOOK, "&2Recipe Name&8: &9" + dataName, "&9Set the recipe's name.\n&9Don't use color codes here.");
        XMaterial shapeMaterial = ((hasData && data.isShaped()) ? XMaterial.FILLED_MAP : XMaterial.MAP);
        String shapeName = ((hasData && data.isShaped()) ? "&2Shaped Recipe" : "&4Shapeless Recipe");
        ItemStack shape = GUIEditorData.slot(shapeMaterial, shapeName, "&9Shapeless recipes will allow\nyou to put the recipe\ningredient anywhere in the crafting\n&9crafting area of a workbench of\n" +
                "your inventory crafting table.\n\nFor Shaped recipes you'll have to follow\nthe exact pattern when placing ingredients.");
        ItemStack resetMeta = GUIEditorData.slot(XMaterial.RED_STAINED_GLASS_PANE, "&4Reset Meta Items", "&eDisables meta chooser on all\nthe items.");

        inv.setItem(8, save);
        inv.setItem(9, name);
        inv.setItem(18, shape);
        inv.setItem(27, metaChooser);
        inv.setItem(36, resetMeta);
        inv.setItem(44, cancel);

        new GUIOption(player, name, "setRecipeName");
        new GUIOption(player, save, "saveRecipe");
        new GUIOption(player, metaChooser, "metaChooser");
        new GUIOption(player, resetMeta, "metaReset");
        new GUIOption(player, shape, "chooseShape");
        new GUIOption(player, cancel, "cancelRecipe");

        ItemStack pane = XMaterial.BLACK_STAINED_GLASS_PANE.parseItem();
        ItemMeta meta = pane.getItemMeta();
        meta.setDisplayName(" ");
        pane.setItemMeta(meta);

        // Filler panes go only into empty non-grid slots, so the buttons set above stay and the
        // grid stays free for items.
        for (int i = 0; i < inv.getSize(); i++) {
            if (clickedItemSlot(i))
                continue;

            if (inv.getItem(i) == null)
                inv.setItem(i, pane);
        }

        if (hasData) {
            for (int slot : craftingTableSlots) {
                ItemStack item = data.getItem(slot);
                if (item != null)
                    inv.setItem(slot, item);
            }
        }

        GUIEditorData.setSession(player, "recipe", null);
        if (!hasData)
            new GUIRecipeData(player);
        player.openInventory(inv);
    }

    public void metaReset(Player player) {
        cacheItems(player);
        GUIRecipeData data = GUIRecipeData.getData(player);
        // This empties the list of slots that save only their material. The grid items themselves
        // are kept.
        data.metaItemsSlot.clear();

        GUIEditorManager.msgBox(player, XMaterial.GREEN_STAINED_GLASS_PANE, "&2Done", null, 1, 36);

        // After 20 ticks, one second at the normal server rate, the message box is replaced by the
        // recipe menu again.
        new BukkitRunnable() {

            @Override
            public void run() {
                openCraftingRecipe(player);
            }
        }.runTaskLater(TelvoNor.getInstance(), 20L);
    }

    public void cancelRecipe(Player player) {
        cacheItems(player);
        // The cached data stays in cachedRecipe, so the next recipe-maker opening shows the same
        // grid and settings.
        GUIEditorData.removeSession(player, "recipe");
        new GUIEditorManager().openEditor(player);
    }

    public void setRecipeName(Player player) {
        cacheItems(player);
        // The "recipe-name" session entry is set before the menu closes and the player is asked
        // for a name in chat.
        GUIEditorData.setSession(player, "recipe-name", null);
        player.closeInventory();
        MessageHandler.sendPlayerMessage(player, "&2Please enter a name for the recipe.");
    }

    public void saveRecipe(Player player) {
        cacheItems(player);
        GUIRecipeData data = GUIRecipeData.getData(player);

        if (data.getName() == null) {
            GUIEditorManager.error(player, "No Name Given", "&eYou need to enter a name\nfor the recipe.", 4);
            return;
        }

        boolean isRegistered = CustomRecipe.getRecipes().stream().anyMatch(r -> r.getName().equalsIgnoreCase(data.getName()));

        // A taken name is allowed only for the recipe being edited, which is how it is resaved.
        if (isRegistered && !(data.isEditing() && data.getEditingName().equalsIgnoreCase(data.getName()))) {
            GUIEditorManager.error(player, "Already Registered", "&eAnother item with the\nsame name is already registered.", 4);
            return;
        }

        // The count includes the result slot, so one ingredient plus a result makes 2 and passes.
        if (data.getItems().size() < 2) {
            GUIEditorManager.error(player, "Missing Items", "&eYour recipe needs to\nat least have 2 items.", 4);
            return;
        }

        if (data.getResult() == null) {
            GUIEditorManager.error(player, "Missing Result", "&eYou need to set\na result item for the recipe.", 4);
            return;
        }

        // When editing, the old recipe is unregistered first. The second argument is true only
        // when the name has changed.
        if (data.isEditing())
            CustomRecipe.unregister(data.getEditingName(), !data.getEditingName().equalsIgnoreCase(data.getName()));

        RecipeManager.registerRecipe(data);
        MessageHandler.sendPlayerMessage(player, "&2Registered the recipe.");
        player.closeInventory();
    }

    public void metaChooser(Player player) {
        cacheItems(player);

        if (!XMaterial.supports(13)) {
            GUIEditorManager.error(player, "Version Unsupported", "This feature is only available\nin 1.13 and above.", 3);
            return;
        }

        GUIRecipeData data = GUIRecipeData.getData(player);

        // Turning the toggle off is refused while the "wait" session exists. Turning it on is
        // always allowed here.
        if (data.isMetaChooser() && GUIEditorData.containsSession(player, "wait")) {
            GUIEditorManager.error(player, "Wait For Meta Chooser", "Wait for all the meta chooser\nwools to disappear\nbefore turning this off.", 3);
            return;
        }
        data.setMetaChooser(!data.isMetaChooser());

        openCraftingRecipe(player);
    }

    public void chooseShape(Player player) {
        cacheItems(player);
        GUIRecipeData data = GUIRecipeData.getData(player);
        data.setShaped(!data.isShaped());
        openCraftingRecipe(player);
    }

    public void editRecipe(Player player, ItemStack item) {
        // The first registered recipe whose result is similar to the clicked item is the one
        // edited.
        Optional<CustomRecipe> recipeOpt = CustomRecipe.getRecipes().stream().filter(x -> item.isSimilar(x.getResult())).findFirst();
        if (!recipeOpt.isPresent()) {
            player.closeInventory();
            MessageHandler.sendPlayerMessage(player, "&cUnexpected error. Cannot open null recipe.");
            return;
        }

        CustomRecipe recipe = recipeOpt.get();
        GUIRecipeData.removeData(player);
        GUIRecipeData data = new GUIRecipeData(player);
        data.setName(recipe.getName());
        data.setShaped(recipe.isShaped());
        // Copies, so the menu's changes don't reach the registered recipe.
        data.setItems(new HashMap<>(recipe.getIngredients()));
        data.metaItemsSlot.addAll(recipe.getMetaItems());
        data.getItems().put(craftingTableSlots[9], recipe.getResult());
        // Setting editingName to the current name lets saveRecipe accept this name as a resave.
        data.setEditingName(data.getName());
        openCraftingRecipe(player);
    }

    public void openCurrentRecipes(Player player) {
        // One slot for each recipe's result, plus one for the return button in the last slot.
        Inventory inv = Bukkit.createInventory(player, GUIEditorData.expandSlotByNumber(CustomRecipe.getRecipes().size() + 1), MessageHandler.colorize("&8-=(&2Custom Recipes&8)=-"));

        int i = 0;
        for (CustomRecipe recipe : CustomRecipe.getRecipes()) {
            ItemStack item = recipe.getResult();
            inv.setItem(i, item);
            // Each shown result item is also the argument passed to editRecipe, which finds the
            // recipe again by similarity.
            new GUIOption(player, item, "editRecipe", item);
            i++;
        }

        ItemStack close = GUIEditorData.slot(XMaterial.BARRIER, "&cReturn", "&2Returns to the main menu.");
        inv.setItem(inv.getSize() - 1, close);

        new GUIOption(player, close, "openEditor");
        player.openInventory(inv);
    }
}
