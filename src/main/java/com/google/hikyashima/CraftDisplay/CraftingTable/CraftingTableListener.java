/*
 * Static event handlers that drive the crafting-table display by looking up a CraftingTableData
 * record by the player's name or by its block. startOperation creates the record. The stop, close
 * and block-break handlers remove it together with what it shows. Craft events pass a copy of the
 * result to the record. Click and drag events schedule a delayed re-check of the table grid
 * against the player's record.
 */
package com.google.hikyashima.CraftDisplay.CraftingTable;

import com.google.hikyashima.CraftDisplay.Config;
import com.google.hikyashima.CraftDisplay.CraftDisplay;
import com.google.hikyashima.CraftDisplay.Util;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class CraftingTableListener {
	
	/**
	 * Returns quietly when the feature is off globally, when it is off for this player, or when
	 * the block above the table fails Util.isAvailableAsUpon; the null checks throw only after the
	 * global switch passes. Any earlier record for the same player is dropped before a new one is
	 * built.
	 */
	public static void startOperation(Player player, Block craftingTable){
		if(!Config.getInstance().getCraftDisplayEnabled()) return;
		if(player == null) throw new IllegalArgumentException("Player cannot be null!");
		if(craftingTable == null) throw new IllegalArgumentException("CraftingTable cannot be null!");
		if(!CraftingTableData.isEnable(player)) return;

		//check the top block
		Block relativeBlock = craftingTable.getRelative(BlockFace.UP);

		if(!Util.isAvailableAsUpon(relativeBlock.getType())) return;

		CraftingTableData.removeDisplayData(player.getName());
		new CraftingTableData(player, craftingTable);
	}

	public static void stopOperation(Player player){
		CraftingTableData displayData = CraftingTableData.getDisplayData(player.getName());
		if(displayData != null) displayData.removeDisplayData().remove0_9ItemStackWithDisplay();
	}

	public static void stopOperation(Block block){
		CraftingTableData displayData = CraftingTableData.getDisplayData(block);
		if(displayData != null) displayData.removeDisplayData().remove0_9ItemStackWithDisplay();
	}

	public static void onCraftItem(final CraftItemEvent e){
		if(!(e.getInventory() instanceof CraftingInventory)) return;
		// Skips clicks that do nothing, that are denied, or that are already cancelled.
		if(e.getAction().equals(InventoryAction.NOTHING) || e.getResult().equals(Event.Result.DENY) || e.isCancelled()) return;	//クリックできないときは無視
		// A drop-key press with an item in the result slot is also skipped.
		if(		(e.getAction().equals(InventoryAction.DROP_ALL_SLOT) || e.getAction().equals(InventoryAction.DROP_ONE_SLOT))	//Qを押していた時
				&& e.getCurrentItem() != null)																					//かつ結果スロットにアイテムがある場合には無視
			return;

		CraftingTableData displayData = CraftingTableData.getDisplayData(e.getWhoClicked().getName());
		if(displayData != null && e.getCurrentItem() != null){
			// The record gets a clone, so later changes to the event's stack do not reach it.
			ItemStack result = e.getCurrentItem().clone();

			displayData.craft(e.getInventory(), result);
		}
	}

	public static void onClickItem(final InventoryClickEvent e){
		if(!(e.getInventory() instanceof CraftingInventory)) return;
		// Runs 2 ticks later because the click event fires before the grid is updated; the task
		// reads the inventory after the change and re-fetches the record, which may be gone by
		// then.
		new BukkitRunnable(){

			@Override
			public void run() {
				CraftingTableData displayData = CraftingTableData.getDisplayData(e.getWhoClicked().getName());
				if(displayData == null) return;
				displayData.checkTable((CraftingInventory) e.getInventory());
			}
		}.runTaskLater(CraftDisplay.getInstance(), 2L);
	}

	public static void onDragItem(final InventoryDragEvent e){
		if(!(e.getInventory() instanceof CraftingInventory)) return;
		new BukkitRunnable(){

			@Override
			public void run() {
				CraftingTableData displayData = CraftingTableData.getDisplayData(e.getWhoClicked().getName());
				if(displayData == null) return;
				displayData.checkTable((CraftingInventory) e.getInventory());
			}
		}.runTaskLater(CraftDisplay.getInstance(), 2L);
	}

	public static void onInventoryClose(Player player){
		CraftingTableData displayData = CraftingTableData.getDisplayData(player.getName());
		// Which removal runs depends on whether the armor-stand method is in use.
		if(displayData != null)
			if(CraftingTableData.isUsingArmorStandMethod())
				displayData.removeDisplayData().remove1_9ArmorStandWithDisplay();
			else
				displayData.removeDisplayData().remove1_9ItemWithDisplay();
	}

	/**
	 * Ends the display of whichever record holds the broken block, if any.
	 */
	public static void onBlockBreak(final Block block){
		stopOperation(block);
	}
}
