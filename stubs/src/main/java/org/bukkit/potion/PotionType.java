// Stand-in for the Minecraft server's Bukkit API (the real server is not to be had here).
package org.bukkit.potion;

public enum PotionType {
    UNCRAFTABLE(null), NIGHT_VISION("NIGHT_VISION"), INVISIBILITY("INVISIBILITY"), JUMP("JUMP"),
    FIRE_RESISTANCE("FIRE_RESISTANCE"), SPEED("SPEED"), SLOWNESS("SLOW"), WATER_BREATHING("WATER_BREATHING"),
    INSTANT_HEAL("HEAL"), INSTANT_DAMAGE("HARM"), POISON("POISON"), REGEN("REGENERATION"),
    STRENGTH("INCREASE_DAMAGE"), WEAKNESS("WEAKNESS"), LUCK("LUCK"), TURTLE_MASTER("DAMAGE_RESISTANCE"),
    SLOW_FALLING("SLOW_FALLING");

    private final String effect;

    PotionType(String effect) {
        this.effect = effect;
    }

    public PotionEffectType getEffectType() {
        return effect == null ? null : PotionEffectType.getByName(effect);
    }

    /**
     * A null effect gives UNCRAFTABLE here; Bukkit gives WATER, a type this stub lacks.
     */
    public static PotionType getByEffect(PotionEffectType effectType) {
        for (PotionType type : values()) {
            if (type.getEffectType() == effectType) return type;
        }
        return null;
    }
}
