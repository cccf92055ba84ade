/* Part of the stand-in server (stubs/): a plain stand-in for the Bukkit API, not the game. */
package org.bukkit;

public enum Particle {
    EXPLOSION_NORMAL, FIREWORKS_SPARK, CRIT, CRIT_MAGIC, SMOKE_NORMAL, SPELL, SPELL_INSTANT, ENCHANTMENT_TABLE,
    FLAME, CLOUD, REDSTONE, HEART, BARRIER, BLOCK_CRACK, PORTAL, VILLAGER_HAPPY
}
