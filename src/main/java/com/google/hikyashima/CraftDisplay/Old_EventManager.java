/*
 * Bukkit listener that routes player and world events to the crafting table, chest and furnace
 * handlers, each keyed by player name. Right-clicking a block starts a display for that block
 * type. Inventory clicks and drags go to whichever handler holds state for the player, crafting
 * triggers the table animation, and closing the inventory or quitting tears the state down. The
 * last two handlers keep entities tagged with "CraftDisplay" metadata from merging and from hopper
 * pickup so the displays stay intact.
 */
package com.google.hikyashima.CraftDisplay;

import com.google.hikyashima.CraftDisplay.Chest.ChestData;
import com.google.hikyashima.CraftDisplay.Chest.ChestListener;
import com.google.hikyashima.CraftDisplay.CraftingTable.Old_CraftingTableData;
import com.google.hikyashima.CraftDisplay.CraftingTable.Old_CraftingTableManager;
import com.google.hikyashima.CraftDisplay.Furnace.FurnaceData;
import com.google.hikyashima.CraftDisplay.Furnace.FurnaceListener;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.ItemMergeEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.FurnaceBurnEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class Old_EventManager implements Listener {

    @EventHandler(priority= EventPriority.HIGHEST, ignoreCancelled = true)
    public void onRightClickBlock(PlayerInteractEvent e) {
        // Sneaking right-clicks and any action other than right-clicking a block are ignored.
        if (!(e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) || e.getPlayer().isSneaking()) {
            return;
        }

        Block block = e.getClickedBlock();

        if (block == null){
            return;
        } else if (block.getType().equals(Material.WORKBENCH)) {
            Old_CraftingTableManager.startOperation(e.getPlayer(), block);
        } else if (block.getType().equals(Material.CHEST) || block.getType().equals(Material.TRAPPED_CHEST) || block.getType().equals(Material.ENDER_CHEST)) {
            ChestListener.startOperation(e.getPlayer(), block, 3);
        } else if (block.getType().equals(Material.FURNACE)) {
            FurnaceListener.startOperation(e.getPlayer(), block);
        }
    }

    @EventHandler(priority= EventPriority.HIGHEST, ignoreCancelled = true)
    public void onClickItem(InventoryClickEvent e) {
        // CraftItemEvent extends InventoryClickEvent, so it also reaches this handler; it is left
        // to onCraftItem. Only one handler is chosen per click, in the order table, chest,
        // furnace.
        if (e instanceof CraftItemEvent) return;

        if (Old_CraftingTableData.hasTable(e.getWhoClicked().getName())) {
            Old_CraftingTableManager.onClickItem(e);
        } else if (ChestData.hasChest(e.getWhoClicked().getName())) {
            ChestListener.onClickItem(e);
        } else if (FurnaceData.hasFurnace(e.getWhoClicked().getName())) {
            FurnaceListener.onClickItem(e);
        }
    }

    @EventHandler(priority= EventPriority.HIGHEST, ignoreCancelled = true)
    public void onCraftItem(CraftItemEvent e) {
        if (!(e.getInventory() instanceof CraftingInventory)) return;
        // Clicks that do nothing or whose result is denied produce no item, so no animation plays.
        if (e.getAction().equals(InventoryAction.NOTHING)) return;
        if (e.getResult().equals(Event.Result.DENY)) return;
        if (e.isCancelled()) return;
        // A drop action on the result slot while it still holds an item is skipped.
        if ((e.getAction().equals(InventoryAction.DROP_ALL_SLOT)) || (e.getAction().equals(InventoryAction.DROP_ONE_SLOT))) {
            if (e.getCurrentItem() != null) return;
        }
        if (!Old_CraftingTableData.hasTable(e.getWhoClicked().getName())) return;
        if (e.getCurrentItem() == null) return;

        // The clone gives the animation its own copy of the stack shown in the result slot.
        final ItemStack result = e.getCurrentItem().clone();

        // The display is synced to the grid first, and the animation starts 1 tick later, after
        // the event has been processed.
        Old_CraftingTableData.checkTable((Player) e.getWhoClicked(), e.getInventory());

        new BukkitRunnable() {
            @Override
            public void run() {
                Old_CraftingTableData.craft((Player) e.getWhoClicked(), e.getInventory(), result);
            }
        }.runTaskLater(CraftDisplay.getInstance(), 1);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public static void onFurnaceBurn(FurnaceBurnEvent e) {
        FurnaceListener.onFurnaceBurn(e);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public static void onFurnaceSmeltItem(FurnaceSmeltEvent e) {
        FurnaceListener.onSmeltItem(e);
    }

    /**
     * Any crafting inventory is sent to the table manager, which itself drops players with no
     * recorded table location; otherwise chest state decides.
     */
    @EventHandler(ignoreCancelled = true)
    public void onDragItem(InventoryDragEvent e) {
        if (e.getInventory() instanceof CraftingInventory) {
            Old_CraftingTableManager.onDragItem(e);
        } else if (ChestData.hasChest(e.getWhoClicked().getName())) {
            ChestListener.onDragItem(e);
        }
    }

    @EventHandler(priority= EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInventoryClose(InventoryCloseEvent e) {
        // Table and chest state end when the inventory closes; furnace state is left alone here
        // and is only cleared on quit.
        Player p = (Player) e.getPlayer();
        if (Old_CraftingTableData.hasTable(p.getName())) {
            Old_CraftingTableManager.stopOperation(p);
        }
        if (ChestData.hasChest(p.getName())) {
            ChestListener.closeChest(p);
        }
    }


    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        if (Old_CraftingTableData.hasTable(p.getName())) {
            Old_CraftingTableManager.stopOperation(p);
        }
        if (ChestData.hasChest(p.getName())) {
            ChestListener.stopOperation(p);
        }
        if (FurnaceData.hasFurnace(p.getName())) {
            FurnaceListener.stopOperation(p);
        }
    }

    /**
     * Runs at lowest priority, so the cancellation is already set when handlers at higher
     * priorities run. A merge is blocked if either the merging item or its target is a display
     * item.
     */
    @EventHandler(priority= EventPriority.LOWEST)
    public void onItemMerge(ItemMergeEvent e){
        if(e.getEntity().hasMetadata("CraftDisplay")){
            e.setCancelled(true);
        }
        if(e.getTarget().hasMetadata("CraftDisplay")){
            e.setCancelled(true);
        }
    }

    @EventHandler(priority= EventPriority.LOWEST)
    public void onItemHopped(InventoryPickupItemEvent e){
        Item item = e.getItem();
        if(item.hasMetadata("CraftDisplay")){
            e.setCancelled(true);
        }
    }
}
