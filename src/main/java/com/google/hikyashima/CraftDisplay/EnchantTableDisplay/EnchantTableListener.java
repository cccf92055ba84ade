/*
 * Static entry points for the enchanting-table display, all keyed through EnchantTableData
 * records. startOperation creates a record, and the stop and close calls remove it along with its
 * item. Clicks in the table's inventory re-sync the floating item with slot 0 one tick later
 * through spawnItem, and enchant events hand off to EnchantTableEffect.
 */
package com.google.hikyashima.CraftDisplay.EnchantTableDisplay;

import com.google.hikyashima.CraftDisplay.Config;
import com.google.hikyashima.CraftDisplay.CraftDisplay;
import com.google.hikyashima.CraftDisplay.ItemEntityManager;
import com.google.hikyashima.CraftDisplay.ItemProperty;
import com.google.hikyashima.CraftDisplay.PacketManager;
import com.google.hikyashima.CraftDisplay.Util;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.EnchantingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class EnchantTableListener {

	/**
	 * Gated like the crafting table: global switch, then non-null arguments, then the player's
	 * availability, then the block above the table. The new record replaces the player's map
	 * entry.
	 */
	public static void startOperation(Player player, Block enchTable){
		if(!Config.getInstance().getEnchantDisplayEnabled()) return;
		if(player == null) throw new IllegalArgumentException("Player cannot be null!");
		if(enchTable == null) throw new IllegalArgumentException("EnchantTable cannot be null!");
		if(!EnchantTableData.isEnable(player)) return;

		//check the top block
		Block relativeBlock = enchTable.getRelative(BlockFace.UP);
		if(!Util.isAvailableAsUpon(relativeBlock.getType())) return;
		new EnchantTableData(player, enchTable);
	}

	@SuppressWarnings("deprecation")
	public static void onClickItem(final InventoryClickEvent e){
		if(!(e.getInventory() instanceof EnchantingInventory)) return;
		// Waits 1 tick so slot 0 already holds the result of the click.
		new BukkitRunnable(){

			@Override
			public void run() {
				spawnItem(e.getWhoClicked().getName(), e.getInventory().getItem(0));
			}
		}.runTaskLater(CraftDisplay.getInstance(), 1);
	}

	public static void enchant(EnchantItemEvent e){
		new EnchantTableEffect(e.getEnchanter(), (EnchantingInventory) e.getInventory()).enchant(e.getItem(), e.getEnchantsToAdd());
	}

	/**
	 * Returns null and does nothing when the player has no record, when the chunk is not loaded,
	 * or when the shown item already equals this stack. A null stack despawns the current item.
	 * Otherwise the old item is replaced by a new one one block above the table centre, and the
	 * new one is returned.
	 */
	public static Item spawnItem(String player, ItemStack item){
		EnchantTableData displayData = EnchantTableData.getEnchTableData(player);
		if(displayData == null) return null;	//a table has been removed

		if(item == null){
			displayData.removeItemWithDisplay();
			return null;
		}

		if(displayData.getItem() != null){
			if(item.equals(displayData.getItem().getItemStack()))
				return null;
			else
				displayData.removeItemWithDisplay();
		}

		Location spawnLoc = displayData.getBlockLocation().add(0, 1, 0);
		if(!spawnLoc.getChunk().isLoaded()) return null;

		Item entity;
		if(EnchantTableData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY)){
			entity = ItemEntityManager.spawnItemAsItemEntity(item, spawnLoc);
		} else {
			//fake item
			entity = PacketManager.sendSpawnItemPacket(item, spawnLoc, true);
			PacketManager.sendEntityVelocityPacket(entity, new Vector(0, 0, 0));
			entity.setMetadata("CraftDisplay", new FixedMetadataValue(CraftDisplay.getInstance(), 0));
		}
		displayData.setItem(entity);
		return entity;
	}


	public static void stopOperation(Player player){
		EnchantTableData.removeEnchTableWithDisplay(player.getName());
	}

	/**
	 * Looks the record up by block, for callers that have no player, and despawns it if found.
	 */
	public static void stopOperation(Block enchTable){
		EnchantTableData data = EnchantTableData.getEnchTableData(enchTable);
		if(data != null) data.removeEnchTableWithDisplay();
	}

	public static void closeEnchantTable(Player player){
		EnchantTableData.closeEnchantTable(player);
	}
}
