/* Part of the stand-in server (stubs/): a plain stand-in for the Bukkit API, not the game. */
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

public class EnchantmentWrapper extends Enchantment {
    private final String name;

    EnchantmentWrapper(String key, String name) {
        super(NamespacedKey.minecraft(key));
        this.name = name;
        registerEnchantment(this);
    }

    @Override
    public String getName() {
        return name;
    }
}
