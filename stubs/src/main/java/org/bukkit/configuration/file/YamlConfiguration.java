/* Part of the stand-in server (stubs/): a plain stand-in for the Bukkit API, not the game. */
package org.bukkit.configuration.file;

import java.io.File;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Reads and writes YAML through SnakeYAML.
 */
public class YamlConfiguration extends FileConfiguration {
    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String dump = new Yaml(options).dump(toMap(this));
        return dump.equals("{}\n") ? "" : dump;
    }

    private static Map<String, Object> toMap(MemorySection section) {
        Map<String, Object> map = new java.util.LinkedHashMap<>();
        for (String key : section.getKeys(false)) {
            Object value = section.get(key);
            map.put(key, value instanceof MemorySection ? toMap((MemorySection) value) : value);
        }
        return map;
    }

    @Override
    public void loadFromString(String contents) {
        map.clear();
        Object loaded = new Yaml().load(contents);
        if (loaded instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) loaded).entrySet()) {
                set(String.valueOf(e.getKey()), e.getValue());
            }
        }
    }

    /**
     * A file that is missing or unreadable gives an empty configuration; the error is logged.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (Exception e) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }
}
