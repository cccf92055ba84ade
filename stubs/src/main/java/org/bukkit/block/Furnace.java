/* Part of the stand-in server (stubs/): a plain stand-in for the Bukkit API, not the game. */
package org.bukkit.block;

import org.bukkit.inventory.FurnaceInventory;

public interface Furnace extends Container {
    short getBurnTime();

    void setBurnTime(short burnTime);

    @Override
    FurnaceInventory getInventory();
}
