package org.telvonor.main;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.telvonor.utils.recipes.RecipeManager;
import org.telvonor.utils.xseries.XMaterial;
import org.telvonor.utils.xseries.XPotion;

/**
 * A food of foods.yml: a vanilla one named by its material, or the result of a custom recipe
 * (hasMeta), kept under the custom section.
 */
public class InstantFood {

    /**
     * Every food by name; a new food replaces an earlier one of the same name.
     */
    public static final Map<String, InstantFood> FOODS = new LinkedHashMap<>();

    private final String name;
    private final ItemStack item;
    private final boolean hasMeta;
    private double healingAmount;
    private List<XPotion.Effect> effects;
    private boolean consumable;

    /**
     * The last argument is not read. Building a food registers it in FOODS, so constructing one is
     * enough to make it visible to the editor.
     */
    public InstantFood(String name, ItemStack item, double healingAmount, List<XPotion.Effect> effects, boolean hasMeta, boolean consumable, int ignored) {
        this.name = name;
        // The stack is cloned, so later changes to the caller's stack cannot change which items
        // match this food.
        this.item = item.clone();
        this.healingAmount = healingAmount;
        this.effects = effects;
        this.hasMeta = hasMeta;
        this.consumable = consumable;
        // Putting an existing name replaces the earlier food but keeps its place in the map order,
        // which is the order of the food list menu.
        FOODS.put(name, this);
    }

    public static InstantFood get(ItemStack item) {
        // Matching uses isSimilar, which ignores stack size. The first match in FOODS order wins,
        // and null comes back when nothing matches.
        return FOODS.values().stream().filter(food -> food.item.isSimilar(item)).findFirst().orElse(null);
    }

    public String getName() {
        return name;
    }

    /**
     * A copy, so callers may rename it.
     */
    public ItemStack getItem() {
        return item.clone();
    }

    public XMaterial getXMaterial() {
        return XMaterial.matchXMaterial(item);
    }

    public boolean hasMetaInformation() {
        return hasMeta;
    }

    /**
     * The food's path in foods.yml.
     */
    public String getConfigName() {
        // Custom foods are found under RecipeManager.RECIPE_SECTION, and vanilla foods at the top
        // level under their own name.
        return hasMeta ? RecipeManager.RECIPE_SECTION + name : name;
    }

    /**
     * Whether the food's entry in foods.yml is a section now, not a plain hunger amount.
     */
    public boolean isConfigurationSection() {
        // This reads the live configuration, so it turns true once consumable() has rewritten a
        // number entry as a section.
        return TelvoNor.getInstance().getFoodsConfig().getFoods().isConfigurationSection(getConfigName());
    }

    public double getHealingAmount() {
        return healingAmount;
    }

    public void setHealingAmount(double healingAmount) {
        this.healingAmount = healingAmount;
    }

    public List<XPotion.Effect> getEffects() {
        return effects;
    }

    public void setEffects(List<XPotion.Effect> effects) {
        this.effects = effects;
    }

    public boolean isConsumable() {
        return consumable;
    }

    public void setConsumable(boolean consumable) {
        this.consumable = consumable;
    }
}
