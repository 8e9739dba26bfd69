// Stand-in for the Minecraft server: a chest menu or a player's 36 slots.
package standin;

import java.util.HashMap;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {

    private final ItemStack[] items;
    private final String title;

    public StandInInventory(int size, String title) {
        // Bukkit also rejects 0 and sizes above 54, as the message says; this check does not.
        if (size < 0 || size % 9 != 0) throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
        this.items = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    /** The stored item itself: changing it changes the slot, as on a real server. */
    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null ? null : item.clone();
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... added) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        outer:
        for (int i = 0; i < added.length; i++) {
            for (ItemStack item : items) {
                if (item != null && item.isSimilar(added[i])) {
                    // No cap here; Bukkit stops each stack at its maximum size.
                    item.setAmount(item.getAmount() + added[i].getAmount());
                    continue outer;
                }
            }
            for (int slot = 0; slot < items.length; slot++) {
                if (items[slot] == null) {
                    setItem(slot, added[i]);
                    continue outer;
                }
            }
            left.put(i, added[i]);
        }
        return left;
    }

    @Override
    public ItemStack[] getContents() {
        return items.clone();
    }
}
