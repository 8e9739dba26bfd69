// Stand-in for the Minecraft server's Bukkit API (the real server is not to be had here).
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public abstract class PotionEffectType {

    /**
     * Holds only 16 types here, so lookups give null for others that Bukkit defines.
     */
    private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<>();

    public static final PotionEffectType HARM = register(7, "HARM");

    static {
        // The effects that this server's potion types give, with the game's ids.
        String[] others = {"1 SPEED", "2 SLOW", "5 INCREASE_DAMAGE", "6 HEAL", "8 JUMP", "10 REGENERATION",
                "11 DAMAGE_RESISTANCE", "12 FIRE_RESISTANCE", "13 WATER_BREATHING", "14 INVISIBILITY",
                "16 NIGHT_VISION", "18 WEAKNESS", "19 POISON", "26 LUCK", "28 SLOW_FALLING"};
        for (String other : others) {
            String[] idName = other.split(" ");
            register(Integer.parseInt(idName[0]), idName[1]);
        }
    }

    private final int id;
    private final String name;

    private PotionEffectType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    private static PotionEffectType register(int id, String name) {
        PotionEffectType type = new PotionEffectType(id, name) {
        };
        BY_NAME.put(name, type);
        return type;
    }

    public static PotionEffectType getByName(String name) {
        return BY_NAME.get(name.toUpperCase(Locale.ROOT));
    }

    public static PotionEffectType getById(int id) {
        return BY_NAME.values().stream().filter(type -> type.id == id).findFirst().orElse(null);
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        // Bukkit also shows the id, in brackets; here it is the bare name.
        return name;
    }
}
