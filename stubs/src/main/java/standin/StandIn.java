// Stand-in for the Minecraft server: loads plug-ins, lets one player act from the console, one line a tick.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandIn implements Server, BukkitScheduler, PluginManager {

    private final File directory;
    private final StandInPlayer player = new StandInPlayer(this);
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, JavaPlugin> commands = new LinkedHashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private final List<Recipe> recipes = new ArrayList<>();
    private final List<Object[]> tasks = new ArrayList<>();
    private long tick;
    private int taskIds;

    /** Plug-ins get their data folders under plugins/ in the given directory. */
    public StandIn(File directory) {
        this.directory = directory;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandIn server = new StandIn(new File("."));
        for (String jar : args) server.load(new URLClassLoader(new URL[]{new File(jar).toURI().toURL()}, StandIn.class.getClassLoader()));
        System.out.println(server.report());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.trim().isEmpty()) System.out.println("> " + line + System.lineSeparator() + server.run(line));
        }
        server.stop();
        System.out.println("Stopped.");
    }

    /** Reads plugin.yml (name, main, commands) from the loader, then enables the plug-in. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalArgumentException("No plugin.yml");
            description = new Yaml().load(in);
        }
        String name = String.valueOf(description.get("name"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(String.valueOf(description.get("main"))).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(new File(directory, "plugins"), name));
        Object described = description.get("commands");
        // Only command names are taken; Bukkit would also register aliases and check permissions
        // from plugin.yml.
        if (described instanceof Map) for (Object command : ((Map<Object, Object>) described).keySet()) commands.put(String.valueOf(command).toLowerCase(), plugin);
        plugins.add(plugin);
        plugin.onEnable();
        System.err.println("[StandIn] Enabled " + name);
    }

    /** The player leaves (its menu closes), then every plug-in is disabled. */
    public void stop() {
        player.closeInventory();
        // Plug-ins are disabled in load order and keep their tasks and listeners; Bukkit disables
        // in reverse order and removes both.
        for (JavaPlugin plugin : plugins) plugin.onDisable();
    }

    /** One console line: one player action, then one tick (wait: 20 a second); returns what it shows. */
    public String run(String line) {
        String[] words = line.trim().split(" +");
        long ticks = 1;
        try {
            if (words[0].startsWith("/")) {
                JavaPlugin owner = commands.get(words[0].substring(1).toLowerCase());
                String[] args = java.util.Arrays.copyOfRange(words, 1, words.length);
                // A false result from onCommand is dropped; Bukkit would then send the usage text
                // from plugin.yml.
                if (owner == null) player.sendMessage("Unknown command. Type \"/help\" for help.");
                else owner.onCommand(player, new Command(words[0].substring(1)) {
                }, words[0].substring(1), args);
            } else if (words[0].equals("say")) {
                String message = line.trim().substring(3).trim();
                AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, message);
                callEvent(chat);
                // The typed text is shown in a fixed format; any message or format a handler set
                // on the event, which Bukkit would use, is ignored.
                if (!chat.isCancelled()) player.sendMessage("<Player> " + message);
            } else if (words[0].equals("click")) {
                click(Integer.parseInt(words[1]));
            } else if (words[0].equals("give")) {
                Material material = Material.getMaterial(words[1].toUpperCase());
                if (material == null) player.sendMessage("Unknown material " + words[1]);
                else player.getInventory().addItem(new ItemStack(material, words.length > 2 ? Integer.parseInt(words[2]) : 1));
            } else if (words[0].equals("close")) {
                player.closeInventory();
            } else if (words[0].equals("wait")) {
                ticks = Math.round(Double.parseDouble(words[1]) * 20);
            } else {
                player.sendMessage("Actions: /<command> [args], say <text>, click <slot>, give <MATERIAL> [amount], close, wait <seconds>, stop");
            }
        } catch (RuntimeException ex) {
            player.sendMessage("Bad action: " + ex);
        }
        for (long i = 0; i < ticks; i++) tick();
        return report();
    }

    private void click(int rawSlot) {
        InventoryView view = player.getOpenInventory();
        if (rawSlot < 0 || rawSlot >= view.getTopInventory().getSize() + 36) throw new IllegalArgumentException("no slot " + rawSlot);
        InventoryClickEvent click = new InventoryClickEvent(view, rawSlot);
        callEvent(click);
        if (click.isCancelled() || player.getOpenInventory() != view) return;
        ItemStack slot = view.getItem(rawSlot);
        ItemStack cursor = view.getCursor();
        if (slot != null && slot.isSimilar(cursor)) {
            // Stacks merge without a cap here, while the game stops at the maximum stack size and
            // keeps the rest on the cursor.
            slot.setAmount(slot.getAmount() + cursor.getAmount());
            view.setCursor(null);
        } else {
            view.setItem(rawSlot, cursor);
            view.setCursor(slot);
        }
    }

    public static String plain(String text) {
        return ChatColor.stripColor(text);
    }

    private static String describe(ItemStack item) {
        return item.getType() + " x" + item.getAmount() + ((Meta) item.getItemMeta()).describe();
    }

    /** What the player was told since the last report, then the open view slot by slot. */
    public String report() {
        StringBuilder sb = new StringBuilder();
        for (String message : player.told) sb.append("told: ").append(plain(message)).append(System.lineSeparator());
        player.told.clear();
        InventoryView view = player.getOpenInventory();
        sb.append("view: ").append(player.hasMenuOpen() ? plain(view.getTitle()) : "(no menu)").append(System.lineSeparator());
        if (view.getCursor() != null) sb.append("cursor: ").append(describe(view.getCursor())).append(System.lineSeparator());
        int size = view.getTopInventory().getSize() + 36;
        for (int raw = 0; raw < size; raw++) {
            if (raw == view.getTopInventory().getSize()) sb.append("  -- own inventory --").append(System.lineSeparator());
            ItemStack item = view.getItem(raw);
            if (item != null) sb.append("  ").append(raw).append(": ").append(describe(item)).append(System.lineSeparator());
        }
        return sb.toString();
    }

    // Server

    @Override
    public String getVersion() {
        // Always 1.16.5 here; a real server shows its running game version in the (MC: ...) part.
        return "StandIn (MC: 1.16.5)";
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Player getPlayer(UUID id) {
        return player.getUniqueId().equals(id) ? player : null;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is dropped; Bukkit keeps it as the inventory's holder.
        return new StandInInventory(size, title);
    }

    private static NamespacedKey keyOf(Recipe recipe) {
        // A recipe neither shaped nor shapeless throws ClassCastException here, rejecting recipe
        // kinds Bukkit accepts.
        return recipe instanceof ShapedRecipe ? ((ShapedRecipe) recipe).getKey() : ((ShapelessRecipe) recipe).getKey();
    }

    @Override
    public boolean addRecipe(Recipe recipe) {
        NamespacedKey key = keyOf(recipe);
        if (key != null && recipes.stream().anyMatch(r -> key.equals(keyOf(r)))) throw new IllegalStateException("Duplicate recipe ignored with ID " + key);
        return recipes.add(recipe);
    }

    @Override
    public Iterator<Recipe> recipeIterator() {
        return recipes.iterator();
    }

    @Override
    public void clearRecipes() {
        recipes.clear();
    }

    // Scheduler

    private void tick() {
        tick++;
        List<Object[]> due = new ArrayList<>();
        tasks.removeIf(task -> (long) task[0] <= tick && due.add(task));
        for (Object[] task : due) {
            try {
                ((Runnable) task[1]).run();
            } catch (RuntimeException ex) {
                System.err.println("[StandIn] A task threw an exception");
                ex.printStackTrace();
            }
        }
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Object[]{tick + Math.max(1, delay), task});
        return ++taskIds;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 1);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        scheduleSyncDelayedTask(plugin, task, delay);
        return new BukkitTask() {
        };
    }

    // Events

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods count, and priority and ignoreCancelled are ignored, so callEvent
        // runs handlers in registration order; Bukkit also takes non-public handlers and sorts by
        // priority.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) handlers.add(new Object[]{listener, method});
        }
    }

    public void callEvent(Event event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (!method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                method.invoke(handler[0], event);
            } catch (IllegalAccessException | InvocationTargetException ex) {
                System.err.println("[StandIn] Could not pass " + event.getClass().getSimpleName() + " to " + handler[0].getClass().getName());
                (ex instanceof InvocationTargetException ? ex.getCause() : ex).printStackTrace();
            }
        }
    }
}
