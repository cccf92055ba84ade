/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1.inventory;

import org.bukkit.inventory.CraftingInventory;

/**
 * Slot 0 is the result, slots 1 to 9 the grid.
 */
public class CraftInventoryCrafting extends CraftInventory implements CraftingInventory {
    public CraftInventoryCrafting() {
        super(10);
    }
}
