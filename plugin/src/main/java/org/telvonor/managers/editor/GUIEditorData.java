/*
 * Keeps per-player editor state in one static map whose keys are "<player UUID>|<subject>", and
 * builds the named, lored items used as menu buttons. Lookups for one subject build the exact key,
 * while the whole-player queries and removal match any key that starts with the UUID string. The
 * default subject is "food", and the subject "edited" also writes or removes the "food" entry, so
 * marking an edit also records the food being edited.
 */
package org.telvonor.managers.editor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import org.apache.commons.lang.StringUtils;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.telvonor.utils.LoreUtil;
import org.telvonor.utils.MessageHandler;
import org.telvonor.utils.xseries.XMaterial;

public class GUIEditorData {

   /**
    * Values may be null: msgBox stores null under "wait", and containsSession still reports it
    * because it checks the key, not the value.
    */
   public static final Map<String, ItemStack> session = new HashMap<>();
   /**
    * Weak keys let an entry disappear once its inventory is no longer referenced elsewhere;
    * potionEffects stores a predicate here that accepts any item of type POTION.
    */
   public static final Map<Inventory, Predicate<ItemStack>> OWN_TAKING_SESSION = new WeakHashMap<>();
   /**
    * potionEffects stores a predicate here that accepts only items similar to the effect potions
    * it placed in that inventory.
    */
   public static final Map<Inventory, Predicate<ItemStack>> GUI_TAKING_SESSION = new WeakHashMap<>();

   /**
    * isEditor matches these against a window title by substring, so a title that only contains one
    * of them, with colours or a frame around it, still counts.
    */
   private static final String[] GUIS = {
         "TelvoNor",
         "Food Selection",
         "Custom Recipes",
         "Potion Effects",
         "Potion Maker",
         "Effect Types",
         "Recipe Maker",
         "Workbench Recipe Maker",
         "Furnace Recipe Maker",
         "Merchant Recipe Maker",
         "Blasting Recipe Maker",
         "Smoking Recipe Maker",
         "Campfire Recipe Maker",
         "Stonecutting Recipe Maker",
   };

   /**
    * These subjects mean the player is expected to type a value in chat;
    * containsChatEditingSession compares them with the text after the first '|' of a key.
    */
   private static final List<String> chatEditingSessions = Arrays.asList(
         "potion-time",
         "potion-level",
         "recipe-name",
         "recipe-ex",
         "hunger"
   );
   
   public static ItemStack getSession(Player player) {
      return getSession(player, "food");
   }
   
   public static ItemStack getSession(Player player, String subject) {
      return session.get(player.getUniqueId() + "|" + subject);
   }
      
   public static boolean containsSession(Player player) {
      return containsSession(player, "food");
   }

   public static boolean containsEditingSession(Player player) {
      return session.entrySet().stream().anyMatch(x -> x.getKey().startsWith(player.getUniqueId().toString()));
   }

   public static boolean containsChatEditingSession(Player player) {
      // Example: the key "<uuid>|potion-time" passes the prefix filter, and its subject
      // "potion-time" is in the list, so the result is true.
      return session.keySet().stream()
            .filter(x -> x.startsWith(player.getUniqueId().toString()))
            .anyMatch(x -> chatEditingSessions.contains(x.substring(x.indexOf('|') + 1)));
   }

   public static boolean containsSession(Player player, String subject) {
      return session.containsKey(player.getUniqueId() + "|" + subject);
   }
   
   public static void setSession(Player player, ItemStack item) {
      session.put(player.getUniqueId() + "|food", item);
   }
   
   public static void setSession(Player player, String subject, ItemStack item) {
      if (subject.equals("edited")) session.put(player.getUniqueId() + "|food", item);
      session.put(player.getUniqueId() + "|" + subject, item);
   }
   
   public static void removeSession(Player player) {
      removeSession(player, "food");
   }
   
   public static boolean removeSession(Player player, String subject) {
      if (subject.equals("edited")) session.remove(player.getUniqueId() + "|food");
      return null != session.remove(player.getUniqueId() + "|" + subject);
   }
   
   /**
    * Returns a new map of the player's entries under their full keys, so removing entries from it
    * leaves the shared map unchanged.
    */
   public static HashMap<String, ItemStack> getSessions(Player player) {
      HashMap<String, ItemStack> sessions = new HashMap<>();
      for (Map.Entry<String, ItemStack> playerSession : session.entrySet()) {
         if (playerSession.getKey().startsWith(player.getUniqueId().toString())) sessions.put(playerSession.getKey(), playerSession.getValue());
      }
      return sessions;
   }
   
   public static boolean hasAnySession(Player player) {
      return session.entrySet().stream().anyMatch(x -> x.getKey().startsWith(player.getUniqueId().toString()));
   }
   
   public static void removeAllSessions(Player player) {
      // removeIf on the entry set removes from the backing map directly, so there is no
      // modification error during iteration.
      session.entrySet().removeIf(e -> e.getKey().startsWith(player.getUniqueId().toString()));
   }
   
   public static ItemStack slot(XMaterial material, String name, String lore) {
      return slot(material.parseItem(), name, lore);
   }
   
   /**
    * Changes and returns the same ItemStack it is given rather than a copy, so a caller that
    * passes a shared item alters that item's name and lore.
    */
   public static ItemStack slot(ItemStack item, String name, String lore) {
      ItemMeta im = item.getItemMeta();
      im.setDisplayName(MessageHandler.colorize(name));
      im.setLore(LoreUtil.addLore(lore));
      item.setItemMeta(im);
      return item;
   }
   
   public static ItemStack skullSlot(String skull, String name, String lore) {
      ItemStack item = XMaterial.PLAYER_HEAD.parseItem();

      ItemMeta im = item.getItemMeta();

      if (name != null && !name.isEmpty()) {
         im.setDisplayName(MessageHandler.colorize(name));
      }
      if (lore != null && !lore.isEmpty()) {
         // Splitting with preserved tokens keeps empty lines, so "a\n\nb" becomes three lore lines
         // with a blank one in the middle.
         String[] lores = StringUtils.splitPreserveAllTokens(lore, '\n');
         List<String> coloredLores = new ArrayList<>();
         for (String line : lores) {
            coloredLores.add(MessageHandler.colorize(line));
         }
         im.setLore(coloredLores);
      }

      item.setItemMeta(im);
      return item;
   }

   public static boolean isEditor(Player player, String name) {
      // The "food" session check makes a window count as an editor even when its title names no
      // known menu, such as the food window titled with the food's own name.
      return Arrays.stream(GUIS).anyMatch(name::contains) || containsSession(player);
   }

   public static int expandSlotByNumber(double number) {
      // Rounds up to whole 9-slot rows: 10 gives ceil(1.11) = 2 rows, so 18, while 9 stays 9 and 0
      // stays 0.
      return ((int) Math.ceil(number / 9)) * 9;
   }
}
