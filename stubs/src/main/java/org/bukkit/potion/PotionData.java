// Stand-in for the Minecraft server's Bukkit API (the real server is not to be had here).
package org.bukkit.potion;

import java.util.Objects;

public final class PotionData {

    private final PotionType type;
    private final boolean extended;
    private final boolean upgraded;

    /**
     * Unlike Bukkit, this stub accepts a null type, unsupported flags, and both flags together.
     */
    public PotionData(PotionType type, boolean extended, boolean upgraded) {
        this.type = type;
        this.extended = extended;
        this.upgraded = upgraded;
    }

    public PotionType getType() {
        return type;
    }

    public boolean isExtended() {
        return extended;
    }

    public boolean isUpgraded() {
        return upgraded;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PotionData)) return false;
        PotionData other = (PotionData) o;
        return type == other.type && extended == other.extended && upgraded == other.upgraded;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, extended, upgraded);
    }
}
