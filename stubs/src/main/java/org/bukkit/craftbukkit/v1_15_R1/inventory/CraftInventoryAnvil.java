/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1.inventory;

import org.bukkit.inventory.AnvilInventory;

/**
 * Slots 0 and 1 are the inputs, 2 the result.
 */
public class CraftInventoryAnvil extends CraftInventory implements AnvilInventory {
    public CraftInventoryAnvil() {
        super(3);
    }
}
