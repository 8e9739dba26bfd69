package org.telvonor.utils.recipes;

public class CustomNamespacedKey {

    /**
     * Tri-state cache for the class lookup: 2 means not checked yet, 1 means supported, 0 means
     * not supported.
     */
    private static int support = 2;

    /**
     * @return true if the server version supports namespaces keys, false otherwise.
     */
    public static boolean supportsNamespacedKeys() {
        if (support == 2) {
            try {
                Class.forName("org.bukkit.NamespacedKey");
                support = 1;
            } catch (ClassNotFoundException ignored) {
                support = 0;
            }
        }

        return support == 1;
    }
}
