/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1.inventory;

import java.util.Arrays;

import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;

/**
 * Slot 0 is the result, slots 1 to 9 the grid.
 */
public class CraftInventoryCrafting extends CraftInventory implements CraftingInventory {
    public CraftInventoryCrafting() {
        super(10, null);
    }

    @Override
    public ItemStack getResult() {
        return getItem(0);
    }

    @Override
    public ItemStack[] getMatrix() {
        return Arrays.copyOfRange(items, 1, 10);
    }

    @Override
    public void setResult(ItemStack newResult) {
        setItem(0, newResult);
    }
}
