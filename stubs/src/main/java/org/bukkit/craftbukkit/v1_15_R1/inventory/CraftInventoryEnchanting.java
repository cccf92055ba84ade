/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1.inventory;

import org.bukkit.inventory.EnchantingInventory;

/**
 * Slot 0 is the item, 1 the lapis.
 */
public class CraftInventoryEnchanting extends CraftInventory implements EnchantingInventory {
    public CraftInventoryEnchanting() {
        super(2);
    }
}
