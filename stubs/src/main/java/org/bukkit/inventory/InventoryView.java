/* Part of the stand-in server (stubs/): a plain stand-in for the Bukkit API, not the game. */
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * Raw slots count the top inventory first, then the player inventory below it.
 */
public abstract class InventoryView {
    public abstract Inventory getTopInventory();

    public abstract Inventory getBottomInventory();

    public abstract HumanEntity getPlayer();

    public void setItem(int slot, ItemStack item) {
        Inventory top = getTopInventory();
        if (slot < top.getSize()) {
            top.setItem(slot, item);
        } else {
            getBottomInventory().setItem(slot - top.getSize(), item);
        }
    }

    public ItemStack getItem(int slot) {
        Inventory top = getTopInventory();
        return slot < top.getSize() ? top.getItem(slot) : getBottomInventory().getItem(slot - top.getSize());
    }

    public final ItemStack getCursor() {
        return getPlayer().getItemOnCursor();
    }
}
