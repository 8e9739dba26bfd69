package org.telvonor.utils.recipes;

import org.bukkit.inventory.ItemStack;

/**
 * An ingredient of a shaped recipe: its character in the shape and its item, matched exactly when meta.
 */
public class ShapedIngredient {

    private final boolean meta;
    /**
     * Stored boxed, so callers compare it with equals rather than ==.
     */
    private final Character character;
    private final ItemStack item;

    public ShapedIngredient(boolean meta, char character, ItemStack item) {
        this.meta = meta;
        this.character = character;
        this.item = item;
    }

    public boolean isMeta() {
        return meta;
    }

    public Character getCharacter() {
        return character;
    }

    public ItemStack getItem() {
        return item;
    }
}
