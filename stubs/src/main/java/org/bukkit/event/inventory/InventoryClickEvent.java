/* Part of the stand-in server (stubs/): a plain stand-in for the Bukkit API, not the game. */
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final ClickType click;
    private final InventoryAction action;
    private final int rawSlot;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click, InventoryAction action) {
        super(view);
        this.rawSlot = rawSlot;
        this.click = click;
        this.action = action;
    }

    public ItemStack getCursor() {
        return getView().getCursor();
    }

    public ItemStack getCurrentItem() {
        return getView().getItem(rawSlot);
    }

    public void setCurrentItem(ItemStack stack) {
        getView().setItem(rawSlot, stack);
    }

    public boolean isRightClick() {
        return click.isRightClick();
    }

    public boolean isLeftClick() {
        return click.isLeftClick();
    }

    public boolean isShiftClick() {
        return click.isShiftClick();
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public int getSlot() {
        int top = getView().getTopInventory().getSize();
        return rawSlot < top ? rawSlot : rawSlot - top;
    }

    public InventoryAction getAction() {
        return action;
    }

    public ClickType getClick() {
        return click;
    }
}
