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

    /**
     * Always reads from the view, unlike Bukkit, which returns a stored item for a click outside
     * the window.
     */
    public ItemStack getCurrentItem() {
        return getView().getItem(rawSlot);
    }

    public boolean isShiftClick() {
        return click.isShiftClick();
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public InventoryAction getAction() {
        return action;
    }
}
