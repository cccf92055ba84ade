/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * 36 slots; slot 0 is the main hand.
 */
public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
    public CraftInventoryPlayer() {
        super(36);
    }

    @Override
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(0);
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }
}
