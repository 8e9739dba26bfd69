package org.telvonor.utils.recipes;

import org.bukkit.inventory.Recipe;

public enum RecipeType {
    SHAPED,
    SHAPELESS,
    FURNACE,
    STONECUTTING,
    GRINDSTONE,
    CAMPFIRE,
    SMOKING,
    BLASTING,
    UNKNOWN;

    /**
     * Matches a name to a RecipeType. Capable of detecting
     * a string ending with "RECIPE"
     *
     * @param name the name to match
     * @return an instance of RecipeType.
     */
    public static RecipeType matchType(String name) {
        // Strips "RECIPE", so "ShapedRecipe" becomes SHAPED; an unknown name throws
        // IllegalArgumentException.
        return RecipeType.valueOf(name.toUpperCase().replace("RECIPE", ""));
    }

    /**
     * Returns the RecipeType of the instance of Recipe passed.
     *
     * @param recipe to return the type
     * @return the RecipeType.
     */
    public static RecipeType detectType(Recipe recipe) {
        for (RecipeType type : RecipeType.values()) {
            if (type == RecipeType.UNKNOWN) {
                continue;
            }
            // Builds the Bukkit class name from the constant, for example SHAPED gives
            // ShapedRecipe.
            String name = Character.toUpperCase(type.name().charAt(0)) + type.name().substring(1).toLowerCase() + "Recipe";
            try {
                Class<?> clazz = Class.forName("org.bukkit.inventory." + name);
                if (clazz == null) {
                    return RecipeType.UNKNOWN;
                }
                if (clazz.isInstance(recipe)) {
                    // The simple class name goes back through matchType to become the constant
                    // again.
                    return RecipeType.matchType(clazz.getSimpleName());
                }
            } catch (ClassNotFoundException e) {
                // A type with no Bukkit class on this server is logged and skipped.
                e.printStackTrace();
            }
        }
        return RecipeType.UNKNOWN;
    }
}
