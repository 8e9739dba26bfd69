package org.telvonor.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.telvonor.managers.editor.GUIEditorManager;
import org.telvonor.managers.editor.GUIPotionMaker;
import org.telvonor.managers.editor.GUIRecipes;

/**
 * A clickable item of a player's menu: clicking it runs the method of that name in one of the editor
 * classes, given the player and the arguments.
 */
public class GUIOption {

    /**
     * Searched in this order. The first public method with a matching name and parameter count
     * runs, so a method name must not repeat across these classes.
     */
    private static final Class<?>[] EDITORS = {GUIEditorManager.class, GUIRecipes.class, GUIPotionMaker.class};
    /**
     * The options of the menu a player has open, keyed by UUID.
     */
    private static final Map<UUID, List<GUIOption>> OPTIONS = new HashMap<>();
    private static final Map<UUID, List<GUIOption>> LAST_OPTIONS = new HashMap<>();
    private static final Map<UUID, ItemStack> LAST_CLICKED = new HashMap<>();

    private final ItemStack item;
    private final String method;
    private final Object[] args;

    public GUIOption(Player player, ItemStack item, String method, Object... args) {
        this.item = item;
        this.method = method;
        this.args = args;
        // Registering in the constructor is why callers can create options without keeping them.
        OPTIONS.computeIfAbsent(player.getUniqueId(), k -> new ArrayList<>()).add(this);
    }

    /**
     * Runs the option of the clicked item, the latest one registered for a similar item. The menu's
     * options are set aside first, since the method usually opens another menu.
     *
     * @return false when the item is no option of the player
     */
    public static boolean run(Player player, ItemStack clicked) {
        // A player without options gets an empty list, so the click is reported as not handled.
        List<GUIOption> options = OPTIONS.getOrDefault(player.getUniqueId(), new ArrayList<>());
        GUIOption option = null;
        for (GUIOption candidate : options) {
            // No break, so the last similar option wins when several match.
            if (candidate.item.isSimilar(clicked)) option = candidate;
        }
        if (option == null) return false;

        // All of the menu's options are dropped, so the next menu starts with only what it
        // registers. loadLastOptions can bring them back.
        LAST_OPTIONS.put(player.getUniqueId(), OPTIONS.remove(player.getUniqueId()));
        LAST_CLICKED.put(player.getUniqueId(), clicked);
        option.invoke(player);
        return true;
    }

    private void invoke(Player player) {
        // The player comes first, then the stored arguments. For example, (item, potion) becomes
        // (player, item, potion), which matches setEffect.
        Object[] params = new Object[args.length + 1];
        params[0] = player;
        System.arraycopy(args, 0, params, 1, args.length);
        for (Class<?> editor : EDITORS) {
            for (Method candidate : editor.getMethods()) {
                // Matched by name and count only; parameter types are not compared.
                if (!candidate.getName().equals(method) || candidate.getParameterCount() != params.length) continue;
                try {
                    // Instance methods run on a new editor made with its no-arg constructor on
                    // every click, so editors hold no state between clicks.
                    candidate.invoke(Modifier.isStatic(candidate.getModifiers()) ? null : editor.getDeclaredConstructor().newInstance(), params);
                } catch (InvocationTargetException ex) {
                    // Rethrown with the method's own exception as the cause, not the reflection
                    // wrapper.
                    throw new IllegalStateException("GUI option " + method + " failed", ex.getCause());
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("GUI option " + method + " cannot run", ex);
                }
                return;
            }
        }
        throw new IllegalStateException("No GUI option method " + method);
    }

    public static ItemStack getLastClicked(Player player) {
        return LAST_CLICKED.get(player.getUniqueId());
    }

    /**
     * Whether the item is one of the options set aside by the last click.
     */
    public static boolean contains(Player player, ItemStack item) {
        // A null item is never an option.
        return item != null && LAST_OPTIONS.getOrDefault(player.getUniqueId(), new ArrayList<>()).stream().anyMatch(x -> x.item.isSimilar(item));
    }

    /**
     * Brings back the options set aside by the last click, for a menu that stays open.
     */
    public static void loadLastOptions(Player player) {
        List<GUIOption> last = LAST_OPTIONS.get(player.getUniqueId());
        // Appended to any options the current menu has already registered.
        if (last != null) OPTIONS.computeIfAbsent(player.getUniqueId(), k -> new ArrayList<>()).addAll(last);
    }
}
