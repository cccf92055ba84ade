/*
 * Static handlers, called on furnace events, that keep the item floating above a tracked furnace
 * in step with its contents. startOperation registers the player's furnace in FurnaceData, check
 * decides which inventory slot to show, and spawnItem replaces the shown item. The stop methods
 * and block breaking remove entries with their displays. onSmeltItem also shows the smelted result
 * with smoke and a sound and removes that item 1200 ticks later. All tracking state lives in
 * FurnaceData's static maps.
 */
package com.google.hikyashima.CraftDisplay.Furnace;

import com.google.hikyashima.CraftDisplay.Compatibilize;
import com.google.hikyashima.CraftDisplay.Config;
import com.google.hikyashima.CraftDisplay.CraftDisplay;
import com.google.hikyashima.CraftDisplay.ItemProperty;
import com.google.hikyashima.CraftDisplay.PacketManager;
import com.google.hikyashima.CraftDisplay.Util;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Furnace;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.FurnaceBurnEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class FurnaceListener {
	/*
	 * Events
	 */
	
	public static void startOperation(Player player, Block block) {
		// The global switch is tested before the null checks, so null arguments return quietly
		// while the feature is off.
		if(!Config.getInstance().getFurnaceDisplayEnabled()) return;

		if(player == null) throw new IllegalArgumentException("Player cannot be null!");
		if(block == null) throw new IllegalArgumentException("Furnace cannot be null!");

		if(!FurnaceData.isEnable(player)) return;

		if(!block.getType().equals(Material.FURNACE)) return;

		Block uponBlock = block.getRelative(BlockFace.UP);
		// The item floats in the block above, so that block must pass Util.isAvailableAsUpon.
		if(!Util.isAvailableAsUpon(uponBlock.getType())) return;

		FurnaceData furnace = FurnaceData.getDisplayData(player.getName());
		// Keeps an existing entry for the same furnace; any other entry is deleted with its
		// display and a new one registered.
		if(!(furnace == null) && furnace.getFurnace().equals(block.getState())) {

		}
		else {
			FurnaceData.deleteFurnaceDataWithDisplay(player.getName());
			new FurnaceData(player.getName(), (Furnace) block.getState());
		}
		
		// Shows the current contents straight away instead of waiting for the next event.
		check((Furnace) block.getState());
	}
	
	public static void stopOperation(Player player) {
		if(FurnaceData.hasFurnace(player.getName())) FurnaceData.deleteFurnaceDataWithDisplay(player.getName());
	}
	
	public static void stopOperation(Block block) {
		FurnaceData furnaceData = FurnaceData.getDisplayData(block);
		
		// Every player tracking this furnace loses the display.
		while(furnaceData != null) {
			furnaceData.removeFurnaceWithDisplay();
			furnaceData = FurnaceData.getDisplayData(block);
		}
	}
	
	public static void onFurnaceBurn(FurnaceBurnEvent e) {
		check((Furnace) e.getBlock().getState());
	}
	
	public static void check(Furnace block) {
		if(block == null) return;
		
		// Only the first entry found for this block is updated.
		FurnaceData furnaceData = FurnaceData.getDisplayData(block.getBlock());
		if(furnaceData == null) return;

		// Slot 0 is the input and slot 2 the result in a furnace inventory.
		ItemStack smelting = block.getInventory().getItem(0);
		ItemStack smelted = block.getInventory().getItem(2);
		Item spawnedItem = furnaceData.getItem();
		// With the baked-item option the result is preferred, otherwise the input: with iron ore
		// in and an ingot out, the option shows the ingot.
		if(Config.getInstance().getFurnaceDisplayShowBakedItem()) {
			if(spawnedItem == null) {
				if(smelted != null) {
					spawnItem(furnaceData.player, smelted);
					return;
				}
				else if(smelting != null) {
					spawnItem(furnaceData.player, smelting);
					return;
				}
			}
			else if(spawnedItem != null) {
				ItemStack tableIS = spawnedItem.getItemStack();
				if(smelted != null) {
					// ItemStack equality includes the amount, so a change in count also respawns
					// the item.
					if(tableIS.equals(smelted)) {

					}
					else {
						spawnItem(furnaceData.player, smelted);
					}
					return;
				}
				else if(smelting != null) {
					if(tableIS.equals(smelting)) {

					}
					else {
						spawnItem(furnaceData.player, smelting);
					}
					return;
				}
				else {
					// Both slots empty removes the display; with no item shown and both empty,
					// nothing happens.
					furnaceData.removeItemWithDisplay();
					return;
				}
			}
		}
		else {
			if(spawnedItem == null) {
				if(smelting != null) {
					spawnItem(furnaceData.player, smelting);
					return;
				}
				else if(smelted != null) {
					spawnItem(furnaceData.player, smelted);
					return;
				}
			}
			else if(spawnedItem != null) {
				ItemStack tableIS = spawnedItem.getItemStack();
				if(smelting != null) {
					if(tableIS.equals(smelting)) {

					}
					else {
						spawnItem(furnaceData.player, smelting);
					}
					return;
				}
				else if(smelted != null) {
					if(tableIS.equals(smelted)) {

					}
					else {
						spawnItem(furnaceData.player, smelted);
					}
					return;
				}
				else {
					furnaceData.removeItemWithDisplay();
					return;
				}
			}
		}
	}

	public static void onClickItem(InventoryClickEvent e) {
		if(!(e.getInventory() instanceof FurnaceInventory)) return;

		FurnaceData furnaceData = FurnaceData.getDisplayData(e.getWhoClicked().getName());
		if(furnaceData == null) return;

		// The centred location still resolves to the same block, since getBlock floors the
		// coordinates.
		Furnace furnaceBlock = (Furnace) furnaceData.getBlockLocation().getBlock().getState();
		// A burn time of zero or less means the furnace is not burning, so the display is removed
		// instead of refreshed.
		if(furnaceBlock.getBurnTime() <= 0) {
			if(furnaceData.hasItem()) furnaceData.removeItemWithDisplay();
			return;
		}

		check(furnaceBlock);
	}

	public static void onSmeltItem(FurnaceSmeltEvent e) {
		FurnaceData furnaceData = FurnaceData.getDisplayData(e.getBlock());
		if(furnaceData == null) return;

		Furnace furnaceBlock = (Furnace) e.getBlock().getState();
		// Without the baked-item option, no result is spawned while slot 0 holds more than one
		// item.
		if(!Config.getInstance().getFurnaceDisplayShowBakedItem()) {
			ItemStack slot0 = furnaceBlock.getInventory().getItem(0);
			if(slot0 != null) {
				if(slot0.getAmount() > 1) return;
			}
		}

		// Replaces the player's tracked item with the result; may be null if the chunk is not
		// loaded.
		Item item = spawnItem(furnaceData.getPlayer(), e.getResult());

		Location spawnLoc = furnaceData.getBlockLocation().add(0, 1, 0);
		spawnLoc.getWorld().spawnParticle(Particle.SMOKE_NORMAL, spawnLoc, 8);
		Compatibilize.playSound(spawnLoc, "ENTITY_ITEM_PICKUP", 1F, 1F);

		// 1200 ticks is one minute at 20 ticks per second; the runnable skips items already dead.
		new BukkitRunnable() {

			@Override
			public void run() {
				if(item == null || item.isDead()) return;
				if(FurnaceData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY_PACKET)) PacketManager.sendDespawnEntityPacket(item);
				item.remove();	
			}

		}.runTaskLater(CraftDisplay.getInstance(), 1200);
	}

	private static Item spawnItem(String player, ItemStack itemStack) {
		FurnaceData furnaceData = FurnaceData.getDisplayData(player);
		if(furnaceData == null) return null;
		if(itemStack == null) return null;

		// One item per player: the old display goes before the new one spawns.
		if(furnaceData.hasItem()) furnaceData.removeItemWithDisplay();

		Location spawnLoc = furnaceData.getBlockLocation().add(0, 1, 0);
		// In an unloaded chunk nothing spawns, and the old item has already been removed.
		if(!spawnLoc.getChunk().isLoaded()) return null;

		Item item;
		if(FurnaceData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY_PACKET)) {
			// Packet mode: the item exists only in the clients, like the other displays' packet items.
			item = PacketManager.sendSpawnItemPacket(itemStack, spawnLoc, false);
			PacketManager.sendEntityVelocityPacket(item, new Vector(0, 0, 0));
		}
		else {
			item = spawnLoc.getWorld().dropItem(spawnLoc, itemStack);
			// Short.MAX_VALUE ticks of pickup delay keeps players from collecting the display
			// item.
			item.setPickupDelay(Short.MAX_VALUE);
			item.setVelocity(new Vector(0, 0, 0));
		}
		// Sets the "CraftDisplay" metadata key that removeItemWithDisplay reads back.
		item.setMetadata("CraftDisplay", new FixedMetadataValue(CraftDisplay.getInstance(), 0));

		furnaceData.setItem(item);
		return item;
	}

	public static void closeFurnace(Player player) {
		FurnaceData furnaceData = FurnaceData.getDisplayData(player.getName());
		if(furnaceData == null) return;
		
		// Refreshes using the stored Furnace snapshot.
		check(furnaceData.getFurnace());
	}

	public static void onBlockBreak(Block block) {
		stopOperation(block);
	}
}
