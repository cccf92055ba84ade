/* Part of the stand-in server (stubs/): a plain stand-in for the Bukkit API, not the game. */
package org.bukkit.inventory;


public interface FurnaceInventory extends Inventory {
    ItemStack getResult();

    ItemStack getFuel();

    ItemStack getSmelting();
}
