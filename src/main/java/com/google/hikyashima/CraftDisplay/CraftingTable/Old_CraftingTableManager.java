/*
 * Starts and stops a player's crafting-table display and turns grid clicks and drags into display
 * refreshes. startOperation records the table position for a player, stopOperation wipes that
 * player's state, and the click and drag hooks run Old_CraftingTableData.checkTable two ticks
 * later.
 */
package com.google.hikyashima.CraftDisplay.CraftingTable;

import com.google.hikyashima.CraftDisplay.CraftDisplay;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.scheduler.BukkitRunnable;

public class Old_CraftingTableManager {
    public static void startOperation(Player player, Block block) {
        if (player == null) {
            throw new IllegalArgumentException("Player cannot be null!");
        } else if (block == null) {
            throw new IllegalArgumentException("CraftingTable cannot be null!");
        } else if (Old_CraftingTableData.isDisabled(player.getName())) {
            return;
        }

        // The display is skipped when the block directly above the table is solid or occluding;
        // air and other non-solid blocks pass.
        Block uponBlock = block.getRelative(BlockFace.UP);
        if (!uponBlock.getType().equals(Material.AIR)
                && (uponBlock.getType().isSolid() || uponBlock.getType().isOccluding())) {
            return;
        }

        // Leftover entities and the location from a previous table are cleared first. The stored
        // location is offset by 0.5 on x and z, to the centre of the block.
        Old_CraftingTableData.deleteData(player.getName());

        Old_CraftingTableData.setTableLocation(player.getName(), block.getLocation().add(0.5, 0, 0.5));
    }

    public static void stopOperation(Player player){

        if(Old_CraftingTableData.hasTable(player.getName())){
            Old_CraftingTableData.deleteData(player.getName());
            Old_CraftingTableData.removeTableLocation(player.getName());
        }
    }

    public static void onClickItem(InventoryClickEvent e) {
        // The check runs 2 ticks later because the click event fires before the inventory change
        // is applied, so a grid read inside the event would still show the old contents.
        new BukkitRunnable() {
            @Override
            public void run() {
                if (!(e.getInventory() instanceof CraftingInventory)) return;
                Old_CraftingTableData.checkTable((Player) e.getWhoClicked(), (CraftingInventory) e.getInventory());
            }
        }.runTaskLater(CraftDisplay.getInstance(), 2);

    }

    public static void onDragItem(InventoryDragEvent e) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // Players with no recorded table location are ignored, which filters out crafting
                // inventories not opened through startOperation.
                if (Old_CraftingTableData.getTableLocation(e.getWhoClicked().getName()) == null) {
                    return;
                }
                Old_CraftingTableData.checkTable((Player) e.getWhoClicked(), (CraftingInventory) e.getInventory());
            }
        }.runTaskLater(CraftDisplay.getInstance(), 2);

    }
}
