/* Part of the stand-in server (stubs/): a plain stand-in for the Bukkit API, not the game. */
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/**
 * Declares only some of Bukkit's ConfigurationSection methods; getLong, isSet and getParent, for
 * instance, are absent.
 */
public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    Object get(String path);

    Object get(String path, Object def);

    void set(String path, Object value);

    ConfigurationSection createSection(String path);

    String getString(String path);

    String getString(String path, String def);

    int getInt(String path);

    int getInt(String path, int def);

    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    double getDouble(String path);

    double getDouble(String path, double def);

    List<String> getStringList(String path);

    List<Integer> getIntegerList(String path);

    ConfigurationSection getConfigurationSection(String path);
}
