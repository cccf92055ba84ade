/* Part of the stand-in server (stubs/): a plain stand-in for the Bukkit API, not the game. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * The parts of plugin.yml that the stand-in reads: name, main, version, commands and permissions.
 */
public final class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final Map<String, Map<String, Object>> commands;
    private final Map<String, Map<String, Object>> permissions;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        Object loaded = new Yaml().load(stream);
        if (!(loaded instanceof Map)) {
            throw new InvalidDescriptionException("plugin.yml is not a map");
        }
        Map<String, Object> map = (Map<String, Object>) loaded;
        if (map.get("name") == null || map.get("main") == null) {
            throw new InvalidDescriptionException("plugin.yml lacks name or main");
        }
        name = String.valueOf(map.get("name"));
        main = String.valueOf(map.get("main"));
        version = String.valueOf(map.get("version"));
        commands = section(map.get("commands"));
        permissions = section(map.get("permissions"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> section(Object value) {
        Map<String, Map<String, Object>> result = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                result.put(e.getKey(), e.getValue() instanceof Map ? (Map<String, Object>) e.getValue() : Collections.<String, Object>emptyMap());
            }
        }
        return result;
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }

    public String getFullName() {
        return name + " v" + version;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }

    public Map<String, Map<String, Object>> getPermissions() {
        return permissions;
    }
}
