/*
 * Turns an enchantment's key into a readable name by splitting it on underscores and capitalising
 * the first letter of each piece.
 */
package com.google.hikyashima.CraftDisplay;

import org.bukkit.enchantments.Enchantment;

public class  EnchantmentManager
{
    /**
     * Built from the enchantment's key, so "fire_aspect" gives "Fire Aspect".
     */
    public static String  getEnchantmentName(Enchantment enchantment)
    {
        String[]  words = enchantment.getKey().getKey().split("_");
        StringBuilder  name = new StringBuilder();

        for (String word : words)
        {
            // Doubled, leading or trailing underscores give empty pieces, and skipping them keeps
            // substring(0, 1) from throwing and stops double spaces.
            if (word.isEmpty())
                continue;

            if (name.length() > 0)
                name.append(" ");

            name.append(word.substring(0, 1).toUpperCase()).append(word.substring(1));
        }

        return name.toString();
    }
}
