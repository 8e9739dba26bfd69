// Stand-in for the Minecraft server's Bukkit API (the real server is not to be had here).
package org.bukkit;

public final class Color {

    public static final Color GREEN = new Color(0x008000);

    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    public static Color fromRGB(int rgb) {
        // No range check here; Bukkit rejects values above 0xFFFFFF.
        return new Color(rgb);
    }

    public int asRGB() {
        return rgb;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Color && ((Color) o).rgb == rgb;
    }

    @Override
    public int hashCode() {
        return rgb;
    }
}
