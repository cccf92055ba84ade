/* Part of the stand-in server (stubs/): a plain stand-in for the Bukkit API, not the game. */
package org.bukkit.inventory.meta;

public interface Repairable extends ItemMeta {
    int getRepairCost();

    void setRepairCost(int cost);

    @Override
    Repairable clone();
}
