/*
 * Holds one player's recipe-maker state between menu openings: name, shaped flag, meta toggle, the
 * meta item slots and the items keyed by inventory slot. Instances are registered in a static map
 * keyed by player UUID, so GUIRecipes can get them back by player.
 */
package org.telvonor.managers.editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class GUIRecipeData {

    /**
     * There is at most one entry per UUID, and the constructor replaces any earlier one.
     */
    public static final Map<UUID, GUIRecipeData> cachedRecipe = new HashMap<>();

    private final UUID player;
    // Meta items
    public List<Integer> metaItemsSlot = new ArrayList<>();
    private String editingName;
    private boolean metaChooser;
    // The name of the recipe
    private String name;
    private boolean shaped;
    /**
     * Keys are slots in the recipe menu. The result is stored alongside the ingredients at
     * GUIRecipes.craftingTableSlots[9], which is slot 25.
     */
    private HashMap<Integer, ItemStack> items = new HashMap<>();

    public GUIRecipeData(Player player) {
        this.player = player.getUniqueId();
        if (hasData(player))
            cachedRecipe.remove(player.getUniqueId());
        cachedRecipe.put(player.getUniqueId(), this);
    }

    public static boolean hasData(Player player) {
        return cachedRecipe.containsKey(player.getUniqueId());
    }

    public static GUIRecipeData getData(Player player) {
        return cachedRecipe.get(player.getUniqueId());
    }

    public static void removeData(Player player) {
        cachedRecipe.remove(player.getUniqueId());
    }

    public boolean isEditing() {
        // This is true only after setEditingName has been given a name, which editRecipe does with
        // the recipe's current name.
        return editingName != null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public HashMap<Integer, ItemStack> getItems() {
        return items;
    }

    public void setItems(HashMap<Integer, ItemStack> items) {
        this.items = items;
    }

    public ItemStack getItem(int number) {
        return items.entrySet().stream().filter(i -> i.getKey() == number).findFirst().map(Map.Entry::getValue).orElse(null);
    }

    public void addItem(int number, ItemStack item) {
        this.items.put(number, item);
    }

    public Player getPlayer() {
        // Bukkit.getPlayer returns null while that player is offline.
        return Bukkit.getPlayer(player);
    }

    public boolean isMetaChooser() {
        return metaChooser;
    }

    public void setMetaChooser(boolean metaChooser) {
        // The "recipe-meta" session entry follows the flag: it is set, with a null value, when the
        // flag is on and removed when it is off.
        this.metaChooser = metaChooser;
        if (metaChooser)
            GUIEditorData.setSession(getPlayer(), "recipe-meta", null);
        else GUIEditorData.removeSession(getPlayer(), "recipe-meta");
    }

    public boolean isShaped() {
        return shaped;
    }

    public void setShaped(boolean shaped) {
        this.shaped = shaped;
    }

    public ItemStack getResult() {
        return items.get(GUIRecipes.craftingTableSlots[9]);
    }

    public String getEditingName() {
        return editingName;
    }

    public void setEditingName(String editingName) {
        this.editingName = editingName;
    }
}
