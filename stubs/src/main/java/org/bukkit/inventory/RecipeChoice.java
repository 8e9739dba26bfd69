// Stand-in for the Minecraft server's Bukkit API (the real server is not to be had here).
package org.bukkit.inventory;

public interface RecipeChoice {

    ItemStack getItemStack();

    /** Matches only items similar to the given one, meta included. */
    class ExactChoice implements RecipeChoice {

        private final ItemStack item;

        public ExactChoice(ItemStack item) {
            this.item = item.clone();
        }

        @Override
        public ItemStack getItemStack() {
            return item.clone();
        }
    }

    /** Matches any item of the material. */
    class MaterialChoice implements RecipeChoice {

        private final org.bukkit.Material material;

        /**
         * Takes one material; Bukkit's also takes several.
         */
        public MaterialChoice(org.bukkit.Material material) {
            this.material = material;
        }

        @Override
        public ItemStack getItemStack() {
            return new ItemStack(material);
        }
    }
}
