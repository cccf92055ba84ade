/*
 * Describes a display bound to a block location whose Item entities are read, replaced and removed
 * by slot number.
 */
package com.google.hikyashima.CraftDisplay;

import org.bukkit.Location;
import org.bukkit.entity.Item;

public interface  DisplayData
{
    public DisplayData getDisplayData();
    public Location getBlockLocation();
    public Item getItem(Integer slot);
    public Item setItem(Integer slot, Item display);
    public Item removeItemWithDisplay(Integer slot);
}
