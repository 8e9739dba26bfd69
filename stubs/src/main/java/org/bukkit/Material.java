// Stand-in for the Minecraft server's Bukkit API (the real server is not to be had here).
// Only the materials that the plug-in's menus, foods.yml and a player's ingredients use.
package org.bukkit;

public enum Material {
    AIR, APPLE, BAKED_POTATO, BARRIER, BLACK_STAINED_GLASS_PANE, BLUE_STAINED_GLASS_PANE, BOOK, BREAD,
    CARROT, CLOCK, COAL, COOKED_BEEF, COOKIE, CRAFTING_TABLE, DIAMOND, EGG, EXPERIENCE_BOTTLE, FILLED_MAP,
    GOLD_INGOT, GREEN_STAINED_GLASS_PANE, GREEN_WOOL, IRON_INGOT, MAP, MELON_SLICE, MILK_BUCKET, PAPER,
    PLAYER_HEAD, POTION, RED_STAINED_GLASS_PANE, RED_WOOL, SPLASH_POTION, STICK, SUGAR, TIPPED_ARROW, WHEAT,
    WRITABLE_BOOK;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) return material;
        }
        return null;
    }
}
