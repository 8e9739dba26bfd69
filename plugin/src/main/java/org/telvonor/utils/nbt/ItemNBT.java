package org.telvonor.utils.nbt;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.telvonor.main.TelvoNor;

public class ItemNBT {

    /**
     * @return a copy of the item carrying the string tag in its persistent data.
     */
    public static ItemStack addSimpleTag(ItemStack item, String key, String value) {
        // Works on a clone, so the item passed in is left unchanged.
        ItemStack tagged = item.clone();
        ItemMeta meta = tagged.getItemMeta();
        // The key is namespaced to this plugin; setting the same key again replaces the value.
        meta.getPersistentDataContainer().set(new NamespacedKey(TelvoNor.getInstance(), key), PersistentDataType.STRING, value);
        tagged.setItemMeta(meta);
        return tagged;
    }
}
