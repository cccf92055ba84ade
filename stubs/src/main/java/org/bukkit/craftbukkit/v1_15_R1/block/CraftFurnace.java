/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1.block;

import org.bukkit.block.Furnace;
import org.bukkit.craftbukkit.v1_15_R1.inventory.CraftInventoryFurnace;
import org.bukkit.inventory.FurnaceInventory;

public class CraftFurnace extends CraftBlockState implements Furnace {
    private final CraftInventoryFurnace inventory = new CraftInventoryFurnace();
    private short burnTime;

    public CraftFurnace(CraftBlock block) {
        super(block);
    }

    @Override
    public short getBurnTime() {
        return burnTime;
    }

    @Override
    public void setBurnTime(short burnTime) {
        this.burnTime = burnTime;
    }

    @Override
    public FurnaceInventory getInventory() {
        return inventory;
    }
}
