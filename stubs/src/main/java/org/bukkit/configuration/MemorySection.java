// Stand-in for the Minecraft server's Bukkit API (the real server is not to be had here).
// Paths are split at '.': setting "a.b" through a plain value at "a" replaces it with a section, and
// "a." names the section "a" itself.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

public class MemorySection implements ConfigurationSection {

    protected final Map<String, Object> map = new LinkedHashMap<>();

    private static String[] keys(String path) {
        return java.util.Arrays.stream(path.split("\\.")).filter(key -> !key.isEmpty()).toArray(String[]::new);
    }

    /** The keys of this section itself: the plug-in asks for no deeper ones. */
    @Override
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(map.keySet());
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    public Object get(String path) {
        Object value = this;
        for (String key : keys(path)) {
            if (!(value instanceof MemorySection)) return null;
            value = ((MemorySection) value).map.get(key);
        }
        return value;
    }

    @Override
    public void set(String path, Object value) {
        String[] keys = keys(path);
        MemorySection section = this;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.map.get(keys[i]);
            if (!(child instanceof MemorySection)) {
                if (value == null) return;
                child = new MemorySection();
                section.map.put(keys[i], child);
            }
            section = (MemorySection) child;
        }
        // A path with no keys, such as "" or ".", fails here with an
        // ArrayIndexOutOfBoundsException, where Bukkit rejects an empty path with an
        // IllegalArgumentException.
        if (value == null) section.map.remove(keys[keys.length - 1]);
        else section.map.put(keys[keys.length - 1], value);
    }

    @Override
    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof MemorySection ? null : String.valueOf(value);
    }

    @Override
    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    @Override
    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    @Override
    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        // Every item is passed through String.valueOf, so null items and maps are kept too, where
        // Bukkit keeps only strings and primitive wrappers.
        if (value instanceof List) for (Object item : (List<?>) value) list.add(String.valueOf(item));
        return list;
    }

    @Override
    public ItemStack getItemStack(String path) {
        Object value = get(path);
        return value instanceof ItemStack ? (ItemStack) value : null;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof MemorySection ? (MemorySection) value : null;
    }

    @Override
    public boolean isConfigurationSection(String path) {
        return getConfigurationSection(path) != null;
    }
}
