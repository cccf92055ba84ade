/* Part of the stand-in server (stubs/): a plain stand-in for the Bukkit API, not the game. */
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public abstract class Enchantment {
    private static final Map<NamespacedKey, Enchantment> BY_KEY = new LinkedHashMap<>();
    private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();

    public static final Enchantment PROTECTION_ENVIRONMENTAL = new EnchantmentWrapper("protection", "PROTECTION_ENVIRONMENTAL");
    public static final Enchantment DAMAGE_ALL = new EnchantmentWrapper("sharpness", "DAMAGE_ALL");
    public static final Enchantment KNOCKBACK = new EnchantmentWrapper("knockback", "KNOCKBACK");
    public static final Enchantment FIRE_ASPECT = new EnchantmentWrapper("fire_aspect", "FIRE_ASPECT");
    public static final Enchantment DIG_SPEED = new EnchantmentWrapper("efficiency", "DIG_SPEED");
    public static final Enchantment SILK_TOUCH = new EnchantmentWrapper("silk_touch", "SILK_TOUCH");
    public static final Enchantment DURABILITY = new EnchantmentWrapper("unbreaking", "DURABILITY");
    public static final Enchantment LOOT_BONUS_BLOCKS = new EnchantmentWrapper("fortune", "LOOT_BONUS_BLOCKS");
    public static final Enchantment MENDING = new EnchantmentWrapper("mending", "MENDING");

    private final NamespacedKey key;

    public Enchantment(NamespacedKey key) {
        this.key = key;
    }

    public NamespacedKey getKey() {
        return key;
    }

    @Deprecated
    public abstract String getName();

    /**
     * Silently overwrites an existing entry, unlike Bukkit, which throws when the key or name is
     * already registered or registration is closed.
     */
    public static void registerEnchantment(Enchantment enchantment) {
        BY_KEY.put(enchantment.getKey(), enchantment);
        BY_NAME.put(enchantment.getName(), enchantment);
    }

    public static Enchantment getByKey(NamespacedKey key) {
        return BY_KEY.get(key);
    }

    @Deprecated
    public static Enchantment getByName(String name) {
        return BY_NAME.get(name);
    }

    public static Enchantment[] values() {
        return BY_KEY.values().toArray(new Enchantment[0]);
    }

    @Override
    public String toString() {
        // Bukkit's version gives Enchantment[key, name]; this one gives the name alone.
        return getName();
    }
}
