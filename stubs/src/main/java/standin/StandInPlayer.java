// Stand-in for the Minecraft server: the one player, with its inventory, open view and cursor.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player {

    final List<String> told = new ArrayList<>();
    private final UUID id = UUID.nameUUIDFromBytes("Player".getBytes());
    private final StandInInventory inventory = new StandInInventory(36, "Inventory");
    /** With no menu open, the view's top is empty and the player sees only its own slots. */
    private final View ownView = new View(new StandInInventory(0, "Inventory"));
    private View view = ownView;
    private final StandIn server;

    StandInPlayer(StandIn server) {
        this.server = server;
    }

    boolean hasMenuOpen() {
        return view != ownView;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public void sendMessage(String message) {
        // Messages are only recorded in told, unlike the server, which sends them to the player's
        // client.
        told.add(message);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView getOpenInventory() {
        return view;
    }

    @Override
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        view = new View((StandInInventory) top);
        return view;
    }

    /** Fires the close event, then puts the cursor's item back into the player's inventory. */
    @Override
    public void closeInventory() {
        if (!hasMenuOpen()) return;
        View closed = view;
        view = ownView;
        server.callEvent(new InventoryCloseEvent(closed));
        if (closed.cursor != null) inventory.addItem(closed.cursor);
        closed.cursor = null;
    }

    class View extends InventoryView {

        private final StandInInventory top;
        private ItemStack cursor;

        View(StandInInventory top) {
            this.top = top;
        }

        @Override
        public Inventory getTopInventory() {
            return top;
        }

        @Override
        public Inventory getBottomInventory() {
            return inventory;
        }

        @Override
        public HumanEntity getPlayer() {
            return StandInPlayer.this;
        }

        @Override
        public String getTitle() {
            return top.getTitle();
        }

        @Override
        public ItemStack getCursor() {
            return cursor;
        }

        @Override
        public void setCursor(ItemStack item) {
            cursor = item;
        }
    }
}
