// Stand-in for the Minecraft server's Bukkit API (the real server is not to be had here).
package org.bukkit.configuration.file;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.configuration.MemorySection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private static final String ITEM = "org.bukkit.inventory.ItemStack";

    /** An absent or unreadable file gives an empty configuration, as on a real server. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists()) {
                Object root = new Yaml().load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                // A top level that is not a map gives an empty configuration here without the log
                // line that Bukkit writes for it.
                if (root instanceof Map) fill(config, (Map<?, ?>) root);
            }
        } catch (Exception ex) {
            Logger.getLogger("YamlConfiguration").severe("Cannot load " + file + ": " + ex);
        }
        return config;
    }

    @SuppressWarnings("unchecked")
    private static void fill(MemorySection section, Map<?, ?> values) {
        values.forEach((key, raw) -> {
            Object value = raw;
            // Only maps tagged as ItemStack become objects again, where Bukkit restores any
            // registered serializable type named by its "==" key.
            if (value instanceof Map && ITEM.equals(((Map<?, ?>) value).get("=="))) {
                value = ItemStack.deserialize((Map<String, Object>) value);
            } else if (value instanceof Map) {
                MemorySection child = new MemorySection();
                fill(child, (Map<?, ?>) value);
                value = child;
            }
            section.set(String.valueOf(key), value);
        });
    }

    private static Object dump(Object value) {
        if (value instanceof MemorySection) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (String key : ((MemorySection) value).getKeys(false)) map.put(key, dump(((MemorySection) value).get(key)));
            return map;
        }
        if (value instanceof ItemStack) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("==", ITEM);
            map.putAll(((ItemStack) value).serialize());
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(dump(item));
            return list;
        }
        return value;
    }

    @Override
    public String saveToString() {
        if (map.isEmpty()) return "";
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(dump(this));
    }
}
