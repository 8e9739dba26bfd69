// Stand-in for the Minecraft server: the meta of every item (name, lore, flags, persistent data, potion).
package standin;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.bukkit.Color;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;
import org.bukkit.inventory.meta.PotionMeta;

public class Meta implements PotionMeta, PersistentDataContainer, Cloneable {

    private String displayName;
    private List<String> lore;
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private TreeMap<String, String> data = new TreeMap<>();
    private PotionData base = new PotionData(PotionType.UNCRAFTABLE, false, false);
    private List<PotionEffect> effects = new ArrayList<>();
    private Color color;

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        for (ItemFlag flag : itemFlags) flags.add(flag);
    }

    @Override
    public boolean hasItemFlag(ItemFlag flag) {
        return flags.contains(flag);
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return this;
    }

    @Override
    public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) {
        // The type is ignored and the value stored as text, so null becomes "null"; Bukkit stores
        // it through the type and rejects null.
        data.put(key.toString(), String.valueOf(value));
    }

    @Override
    public PotionData getBasePotionData() {
        return base;
    }

    @Override
    public void setBasePotionData(PotionData data) {
        base = Objects.requireNonNull(data);
    }

    @Override
    public List<PotionEffect> getCustomEffects() {
        // A mutable copy here; Bukkit returns an immutable list.
        return new ArrayList<>(effects);
    }

    @Override
    public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
        for (int i = 0; i < effects.size(); i++) {
            if (effects.get(i).getType() == effect.getType()) {
                if (!overwrite) return false;
                // Bukkit returns false when the new effect matches the old one; this replaces it
                // and returns true regardless.
                effects.set(i, effect);
                return true;
            }
        }
        return effects.add(effect);
    }

    @Override
    public boolean clearCustomEffects() {
        boolean had = !effects.isEmpty();
        effects.clear();
        return had;
    }

    @Override
    public boolean setMainEffect(PotionEffectType type) {
        // Always throws here; in Bukkit it moves that custom effect to the front of the list
        // instead.
        throw new UnsupportedOperationException("servers before 1.9 only");
    }

    @Override
    public void setColor(Color color) {
        this.color = color;
    }

    private List<Object> fields() {
        return java.util.Arrays.asList(displayName, lore, flags, data, base, effects, color);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Meta && fields().equals(((Meta) o).fields());
    }

    @Override
    public int hashCode() {
        return fields().hashCode();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Meta clone() {
        try {
            Meta copy = (Meta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.flags = flags.clone();
            copy.data = (TreeMap<String, String>) data.clone();
            copy.effects = new ArrayList<>(effects);
            return copy;
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
    }

    /** What the console shows of the item: name, lore and potion effects, colour codes stripped. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        if (displayName != null) sb.append(" \"").append(StandIn.plain(displayName)).append('"');
        if (lore != null) sb.append(" lore=").append(StandIn.plain(String.join(" / ", lore)));
        if (base.getType() != PotionType.UNCRAFTABLE) sb.append(" potion=").append(base.getType());
        for (PotionEffect effect : effects) {
            sb.append(" effect=").append(effect.getType().getName()).append(' ').append(effect.getDuration() / 20)
                    .append("s level ").append(effect.getAmplifier() + 1);
        }
        return sb.toString();
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("==", "ItemMeta");
        if (displayName != null) map.put("display-name", displayName);
        if (lore != null) map.put("lore", lore);
        if (!flags.isEmpty()) map.put("ItemFlags", flags.stream().map(Enum::name).collect(java.util.stream.Collectors.toList()));
        if (!data.isEmpty()) map.put("PublicBukkitValues", new LinkedHashMap<>(data));
        if (base.getType() != PotionType.UNCRAFTABLE) {
            map.put("potion-type", base.getType().name());
            map.put("extended", base.isExtended());
            map.put("upgraded", base.isUpgraded());
        }
        List<Map<String, Object>> custom = new ArrayList<>();
        for (PotionEffect effect : effects) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("effect", effect.getType().getName());
            e.put("duration", effect.getDuration());
            e.put("amplifier", effect.getAmplifier());
            custom.add(e);
        }
        if (!custom.isEmpty()) map.put("custom-effects", custom);
        if (color != null) map.put("custom-color", color.asRGB());
        return map;
    }

    @SuppressWarnings("unchecked")
    public static Meta deserialize(Map<String, Object> map) {
        Meta meta = new Meta();
        meta.displayName = (String) map.get("display-name");
        meta.setLore((List<String>) map.get("lore"));
        for (Object flag : (List<Object>) map.getOrDefault("ItemFlags", new ArrayList<>())) meta.flags.add(ItemFlag.valueOf(String.valueOf(flag)));
        ((Map<String, Object>) map.getOrDefault("PublicBukkitValues", new LinkedHashMap<>())).forEach((k, v) -> meta.data.put(k, String.valueOf(v)));
        if (map.containsKey("potion-type")) {
            meta.base = new PotionData(PotionType.valueOf((String) map.get("potion-type")), Boolean.TRUE.equals(map.get("extended")), Boolean.TRUE.equals(map.get("upgraded")));
        }
        for (Map<String, Object> e : (List<Map<String, Object>>) map.getOrDefault("custom-effects", new ArrayList<>())) {
            meta.effects.add(new PotionEffect(PotionEffectType.getByName((String) e.get("effect")), ((Number) e.get("duration")).intValue(), ((Number) e.get("amplifier")).intValue()));
        }
        if (map.containsKey("custom-color")) meta.color = Color.fromRGB(((Number) map.get("custom-color")).intValue());
        return meta;
    }
}
