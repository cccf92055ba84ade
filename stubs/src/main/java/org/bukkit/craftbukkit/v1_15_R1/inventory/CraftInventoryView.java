/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * A container opened by a player: its inventory on top, the player's below.
 */
public class CraftInventoryView extends InventoryView {
    private final Inventory top;
    private final HumanEntity player;

    public CraftInventoryView(HumanEntity player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    @Override
    public Inventory getTopInventory() {
        return top;
    }

    @Override
    public Inventory getBottomInventory() {
        return player.getInventory();
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }
}
