/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.Repairable;

/**
 * As on a 1.13 or later server, every item meta is Repairable.
 */
public class CraftMetaItem implements Repairable {
    private Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private int repairCost;

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        // A modifiable copy here, whereas CraftBukkit returns an immutable map.
        return new LinkedHashMap<>(enchantments);
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // Stores any level and ignores the flag, unlike CraftBukkit, which refuses a level outside
        // the enchantment's range unless the flag is set.
        return !Objects.equals(enchantments.put(ench, level), level);
    }

    @Override
    public int getRepairCost() {
        return repairCost;
    }

    @Override
    public void setRepairCost(int cost) {
        repairCost = cost;
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem clone = (CraftMetaItem) super.clone();
            clone.enchantments = new LinkedHashMap<>(enchantments);
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CraftMetaItem)) {
            return false;
        }
        CraftMetaItem o = (CraftMetaItem) obj;
        return enchantments.equals(o.enchantments) && repairCost == o.repairCost;
    }

    @Override
    public int hashCode() {
        return Objects.hash(enchantments, repairCost);
    }

    @Override
    public String toString() {
        return (enchantments.isEmpty() ? "" : "enchanted " + enchantments + " ")
                + (repairCost == 0 ? "" : "repair cost " + repairCost);
    }
}
