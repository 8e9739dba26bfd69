/*
 * Builds the chest menus that compose a potion effect and then copies effects from potions onto a
 * food item. The potion being edited lives in the player's "potion" editor session, so it survives
 * as the player moves between the maker, the effect-type list and chat prompts for level and time.
 * Each GUIOption pairs a button with the name of the handler to run, passing the food item along
 * so the flow can return to it. addPotionEffects reads potions from the open menu, merges their
 * effects into the food, writes them to the foods config and reopens the food editor.
 */
package org.telvonor.managers.editor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;
import org.telvonor.main.TelvoNor;
import org.telvonor.main.InstantFood;
import org.telvonor.utils.GUIOption;
import org.telvonor.utils.MessageHandler;
import org.telvonor.utils.xseries.XMaterial;
import org.telvonor.utils.xseries.XPotion;

public class GUIPotionMaker {

    // Only potion types that have an effect type
    private static final PotionType[] USABLE_POTION_TYPES = Arrays.stream(PotionType.values()).filter(type -> type.getEffectType() != null).toArray(PotionType[]::new);

    /**
     * Reuses the session potion if one exists; otherwise it creates one with a single zero-length
     * HARM effect, so setEffect always finds a custom effect at index 0 to take duration and
     * amplifier from. The potion sits in slot 5 so the player can take it out.
     */
    public void openPotionEffectMaker(Player player, ItemStack item) {
        Inventory inv = Bukkit.createInventory(player, 9, MessageHandler.colorize("&8-=(&2Potion Maker&8)=-"));

        ItemStack potion;
        if (GUIEditorData.containsSession(player, "potion")) {
            potion = GUIEditorData.getSession(player, "potion");
        } else {
            potion = XMaterial.POTION.parseItem();
            PotionMeta meta = (PotionMeta) potion.getItemMeta();
            meta.addCustomEffect(new PotionEffect(PotionEffectType.HARM, 0, 0), true);
            potion.setItemMeta(meta);
            GUIEditorData.setSession(player, "potion", potion);
        }

        ItemStack types = GUIEditorData.slot(XMaterial.POTION, "&2Effect Type", "&9Choose the potion's effect type.");
        ItemStack level = GUIEditorData.slot(XMaterial.EXPERIENCE_BOTTLE, "&2Level", "&9Set the level of this effect.");
        ItemStack time = GUIEditorData.slot(XMaterial.CLOCK, "&2Time", "&9Set the time of this effect in seconds.");
        ItemStack close = GUIEditorData.slot(XMaterial.BARRIER, "&cClose", "&9Go back to food editor.\n&9&lDon't forget to take your potion.");

        inv.setItem(0, types);
        inv.setItem(1, level);
        inv.setItem(2, time);
        inv.setItem(5, potion);
        inv.setItem(8, close);

        new GUIOption(player, types, "openEffectTypes", item);
        new GUIOption(player, level, "effectLevel", item);
        new GUIOption(player, time, "effectTime", item);
        new GUIOption(player, close, "potionEffects", item);

        player.openInventory(inv);
    }

    public void openEffectTypes(@Nonnull Player player, ItemStack item) {
        // The size is computed from one more than the number of types, leaving room for the close
        // button, which goes in the last slot.
        Inventory inv = Bukkit.createInventory(player, GUIEditorData.expandSlotByNumber(USABLE_POTION_TYPES.length + 1), MessageHandler.colorize("&8-=(&2Effect Types&8)=-"));

        int i = 0;
        for (PotionType type : USABLE_POTION_TYPES) {
            ItemStack potion = XMaterial.POTION.parseItem();
            PotionMeta meta = (PotionMeta) potion.getItemMeta();
            // Base potion data is only used from 1.9 on
            if (XMaterial.supports(9)) meta.setBasePotionData(new PotionData(type, false, false));
            else {
                meta.setMainEffect(type.getEffectType());
                meta.setDisplayName(StringUtils.capitalize(type.name()));
            }
            potion.setItemMeta(meta);

            // The potion itself is passed to the handler, so setEffect reads the chosen type back
            // from the clicked item's meta.
            new GUIOption(player, potion, "setEffect", item, potion);
            inv.setItem(i++, potion);
        }

        ItemStack close = GUIEditorData.slot(XMaterial.BARRIER, "&cClose", "&9Go back to potion maker.");
        inv.setItem(inv.getSize() - 1, close);

        new GUIOption(player, close, "openPotionEffectMaker", item);

        player.openInventory(inv);
    }

    public void setEffect(Player player, ItemStack item, ItemStack type) {
        ItemStack potion = GUIEditorData.getSession(player, "potion");
        PotionMeta meta = (PotionMeta) potion.getItemMeta();
        PotionMeta selected = (PotionMeta) type.getItemMeta();
        // The first custom effect is read before clearing, so its duration and amplifier are
        // carried over to the new type.
        PotionEffect base = meta.getCustomEffects().get(0);

        meta.clearCustomEffects();
        // Before 1.9 there is no base potion data: the type is the display name openEffectTypes gave.
        PotionType selectedType = XMaterial.supports(9) ? selected.getBasePotionData().getType() : PotionType.valueOf(selected.getDisplayName());
        // Replace the effect type, keeping the duration and amplifier
        meta.addCustomEffect(new PotionEffect(selectedType.getEffectType(), base.getDuration(), base.getAmplifier()), true);
        potion.setItemMeta(meta);

        // Reopening the maker rebuilds slot 5 from the updated session potion.
        openPotionEffectMaker(player, item);
    }

    /**
     * Closes the menu so the player can type. It stores the food item under "potion-level" and
     * "edited" before asking for a number in chat.
     */
    public void effectLevel(Player player, ItemStack item) {
        player.closeInventory();
        GUIEditorData.setSession(player, "potion-level", item);
        GUIEditorData.setSession(player, "edited", item);
        MessageHandler.sendPlayerMessage(player, "&2Please enter a number in chat to set the effect level. Enter &9cancel &2in chat to cancel.");
    }

    /**
     * Works like effectLevel but stores the food item under "potion-time", and the prompt asks for
     * seconds.
     */
    public void effectTime(Player player, ItemStack item) {
        player.closeInventory();
        GUIEditorData.setSession(player, "potion-time", item);
        GUIEditorData.setSession(player, "edited", item);
        MessageHandler.sendPlayerMessage(player, "&2Please enter a number in chat to set the effect time in seconds. Enter &9cancel &2in chat to cancel.");
    }

    public void addPotionEffects(Player player, ItemStack item) {
        // Effects are keyed by type, so each type keeps only its last value. The food's own
        // effects go in first, so any potion effect of the same type replaces them.
        Map<PotionEffectType, XPotion.Effect> effects = new HashMap<>();
        InstantFood food = InstantFood.get(item);
        food.getEffects().forEach(x -> effects.put(x.getEffect().getType(), x));

        // Collect the effects of the potions in the menu and give the potions back to the player
        for (ItemStack potionItem : player.getOpenInventory().getTopInventory().getContents()) {
            if (potionItem == null || potionItem.getItemMeta() == null || potionItem.getType() != Material.POTION)
                continue;

            // Skip potions named after the potion maker
            if (potionItem.getItemMeta().hasDisplayName() && potionItem.getItemMeta().getDisplayName().contains("Potion Maker"))
                continue;

            // Potions that reach this point are returned to the player's inventory after their
            // effects are read.
            PotionMeta potion = (PotionMeta) potionItem.getItemMeta();
            // Before 1.9 a potion has no base potion data, only its custom effects.
            PotionData mainPot = XMaterial.supports(9) ? potion.getBasePotionData() : null;
            PotionEffectType mainType = mainPot == null ? null : mainPot.getType().getEffectType();

            // Base effect of the potion - upgraded potions are stronger, extended ones last longer
            if (mainType != null) {
                int lvl = mainPot.isUpgraded() ? 1 : 0;
                int duration = mainPot.isExtended() ? 8 : 3;
                // The duration is in ticks at 1200 per minute: an extended potion gives 8 × 1200 =
                // 9600, a normal one 3 × 1200 = 3600.
                duration *= 1200;
                effects.put(mainType, new XPotion.Effect(new PotionEffect(mainType, duration, lvl), 100));
            }

            // Additional effects added to the potion
            for (PotionEffect effect : potion.getCustomEffects()) {
                // Custom effects are put in after the base effect, so a custom effect of the same
                // type replaces it.
                effects.put(effect.getType(), new XPotion.Effect(effect, 100));
            }

            player.getInventory().addItem(potionItem);
        }

        food.setEffects(new ArrayList<>(effects.values()));
        FileConfiguration config = TelvoNor.getInstance().getFoodsConfig().getFoods();
        // The amount is written only when the food is not yet a configuration section, alongside
        // the new effects list.
        if (!food.isConfigurationSection()) config.set(food.getConfigName() + ".amount", food.getHealingAmount());
        List<String> translateConfig = translateEffectToString(effects.values());
        config.set(food.getConfigName() + ".effects", translateConfig);
        MessageHandler.sendPlayerMessage(player, "&2Added effects for " + food.getXMaterial().name() + "&8: &9" + translateConfig);

        GUIEditorData.setSession(player, "edited", item);
        // The "edited" and "holdup" sessions are set before openFood reopens the food editor for
        // this item.
        GUIEditorData.setSession(player, "holdup", item);
        new GUIEditorManager().openFood(player, item);
    }

    /**
     * Turns each effect into "type, seconds, level %chance". Ticks are divided by 20 and the
     * amplifier is raised by one. For example, 3600 ticks at amplifier 0 with chance 100 gives
     * "<type name>, 180, 1 %100".
     */
    public List<String> translateEffectToString(Collection<XPotion.Effect> effects) {
        List<String> translates = new ArrayList<>();
        for (XPotion.Effect effectWithChance : effects) {
            PotionEffect effect = effectWithChance.getEffect();
            String translated = effect.getType().getName() + ", " + (effect.getDuration() / 20) + ", " + (effect.getAmplifier() + 1) + " %" + (int) effectWithChance.getChance();
            translates.add(translated);
        }

        return translates;
    }
}
