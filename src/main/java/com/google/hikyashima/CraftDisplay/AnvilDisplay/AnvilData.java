/*
 * Tracks, per player name, which anvil that player has open and the two display items floating
 * above it: one for the item being repaired (inventory slot 0) and one for the material (slot 1).
 * check is called with the anvil's inventory. It compares each slot with the displayed item's
 * stack and, on a change, removes the old display and shows a new one, either as a real item
 * entity or through spawn packets depending on the configured display method. The static maps are
 * shared by all instances: the constructor registers itself, and the remove and close methods
 * unregister it and despawn its items. isEnable combines a per-player flag, the global config
 * switch and a permission.
 */
package com.google.hikyashima.CraftDisplay.AnvilDisplay;

import com.google.hikyashima.CraftDisplay.Config;
import com.google.hikyashima.CraftDisplay.CraftDisplay;
import com.google.hikyashima.CraftDisplay.DisplayData;
import com.google.hikyashima.CraftDisplay.ItemEntityManager;
import com.google.hikyashima.CraftDisplay.ItemProperty.ItemDisplayMethod;
import com.google.hikyashima.CraftDisplay.PacketManager;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

public class AnvilData implements DisplayData {

	/**
	 * Per-player override of the config default; when a player has no key here, isEnable falls
	 * back to the configured default.
	 */
	protected static HashMap<String,Boolean> availabilityForPlayer = new HashMap<String,Boolean>();		// String:Player Name

	/**
	 * One entry per player name; constructing a second AnvilData for the same player replaces the
	 * earlier entry without despawning that entry's items.
	 */
	protected static HashMap<String,AnvilData> anvilDatas = new HashMap<String,AnvilData>();	// String:Player Name
	protected String player;
	protected Block anvil;
	protected Item repairing;
	protected Item material;

	public AnvilData(Player player, Block anvil) {
		this.player = player.getName();
		this.anvil = anvil;

		anvilDatas.put(player.getName(), this);
	}

	@Override
	public AnvilData getDisplayData() {
		return this;
	}

	public static AnvilData getDisplayData(String player) {
		return anvilDatas.get(player);
	}

	/**
	 * Linear scan over all open anvils that returns the first one whose block equals the given
	 * block, or null; if two players share one anvil, the result is whichever the map iterates
	 * first.
	 */
	public static AnvilData getDisplayData(Block block) {
		for(AnvilData data : anvilDatas.values()) {
			if(data.getAnvil().equals(block)) {
				return data;
			}
		}

		return null;
	}

	public static boolean hasAnvil(String player) {
		return anvilDatas.containsKey(player);
	}

	public Block getAnvil() {
		return anvil;
	}

	@Override
	public Location getBlockLocation() {
		// Centre of the block's footprint: (10,64,20) becomes (10.5,64,20.5); y stays at the
		// block's base, and check adds 1 to lift displays above it.
		return anvil.getLocation().clone().add(0.5, 0, 0.5);
	}

	public BlockFace getAnvilFace() {
		// Only the remainder mod 4 of the legacy data value is used: data 5 gives 5%4 = 1, which
		// is EAST. The trailing return covers remainders outside 0 to 3, such as those from a
		// negative data byte.
		switch(anvil.getData()%4) {
			case 0:
				return BlockFace.NORTH;

			case 1:
				return BlockFace.EAST;

			case 2:
				return BlockFace.SOUTH;

			case 3:
				return BlockFace.WEST;
		}
		return BlockFace.NORTH;
	}

	@Override
	public Item getItem(Integer slot) {
		// Slot 0 or below maps to the repairing item and any positive slot to the material,
		// matching anvil inventory slots 0 and 1.
		if(slot<=0)return getRepairingItem();
		return getMaterialItem();
	}

	public Item getRepairingItem() {
		return repairing;
	}

	public Item getMaterialItem() {
		return material;
	}

	@Override
	public Item setItem(Integer slot, Item item) {
		if(slot<=0) {
			Item re = getRepairingItem();
			setRepairingItem(item);
			return re;
		} else {
			Item re = getMaterialItem();
			setMaterialItem(item);
			return re;
		}
	}

	public void setRepairingItem(Item item) {
		repairing = item;
	}

	public void setMaterialItem(Item item) {
		material = item;
	}

	public boolean hasRepairingItem() {
		if(repairing != null)return true;
		return false;
	}

	public boolean hasMaterialItem() {
		if(material != null)return true;
		return false;
	}

	public Item removeItem(Integer slot) {
		if(slot<=0) {
			return removeRepairingItem();
		} else {
			return removeMaterialItem();
		}
	}

	@Override
	public Item removeItemWithDisplay(Integer slot) {
		if(slot<=0) {
			return removeRepairingItemWithDisplay();
		} else {
			return removeMaterialItemWithDisplay();
		}
	}

	/**
	 * Only clears the reference; the entity or packet-spawned item stays visible, so use the
	 * WithDisplay variant to hide it as well.
	 */
	public Item removeRepairingItem() {
		Item copy = repairing;
		repairing = null;
		return copy;
	}

	public Item removeMaterialItem() {
		Item copy = material;
		material = null;
		return copy;
	}

	/**
	 * In ITEM_ENTITY mode the first CraftDisplay metadata value is read as a scheduler task id and
	 * cancelled before the entity is removed, so entities shown this way must carry that metadata.
	 * In packet mode only a despawn packet is sent. The config is read on each call, so removal
	 * follows the current mode even if the item was spawned under another.
	 */
	public Item removeRepairingItemWithDisplay() {
		if(repairing != null) {
			if(getItemDisplayMethod().equals(ItemDisplayMethod.ITEM_ENTITY)) {
				Bukkit.getScheduler().cancelTask(repairing.getMetadata("CraftDisplay").get(0).asInt());
				repairing.remove();
			} else if(getItemDisplayMethod().equals(ItemDisplayMethod.ITEM_ENTITY_PACKET)) {
				PacketManager.sendDespawnEntityPacket(repairing);
			}
			return removeRepairingItem();
		} else {
			return null;
		}
	}

	/**
	 * Mirrors removeRepairingItemWithDisplay for the material slot.
	 */
	public Item removeMaterialItemWithDisplay() {
		if(material != null) {
			if(getItemDisplayMethod().equals(ItemDisplayMethod.ITEM_ENTITY)) {
				Bukkit.getScheduler().cancelTask(material.getMetadata("CraftDisplay").get(0).asInt());
				material.remove();
			} else if(getItemDisplayMethod().equals(ItemDisplayMethod.ITEM_ENTITY_PACKET)) {
				PacketManager.sendDespawnEntityPacket(material);
			}
			return removeMaterialItem();
		} else {
			return null;
		}
	}

	public void closeAnvil() {
		removeAnvilDataWithDisplay(player);
	}

	public static void closeAnvil(String player) {
		if(hasAnvil(player)) {
			removeAnvilDataWithDisplay(player);
		}
	}

	public AnvilData removeAnvil() {
		return anvilDatas.remove(player);
	}

	/**
	 * Unregisters first, then despawns the material and repairing displays of the removed
	 * instance.
	 */
	public void removeAnvilWithDisplay() {
		AnvilData data = anvilDatas.remove(player);
		data.removeMaterialItemWithDisplay();
		data.removeRepairingItemWithDisplay();
	}

	public static void removeAnvilData(String player) {
		if(hasAnvil(player)) {
			anvilDatas.get(player).removeAnvil();
		}
	}

	public static void removeAnvilDataWithDisplay(String player) {
		if(hasAnvil(player)) {
			anvilDatas.get(player).removeAnvilWithDisplay();
		}
	}

	/**
	 * For each slot, an empty slot despawns its display. A slot whose stack differs from the
	 * displayed one, or that has nothing displayed, despawns the old display and spawns a new one.
	 * Unchanged stacks keep their display, so repeated calls respawn nothing.
	 */
	public void check(AnvilInventory inv) {
		ItemStack repairingItemStack = inv.getItem(0);
		if(repairingItemStack == null) {
			removeRepairingItemWithDisplay();
		} else {
			if((getRepairingItem() == null) || !repairingItemStack.equals(getRepairingItem().getItemStack())) {
				removeRepairingItemWithDisplay();
				Location repairingItemLoc;
				// The repairing item sits one block up and a quarter block toward the face
				// direction: a NORTH anvil at (10,64,20) puts it at (10.5,65,20.25).
				if(getAnvilFace().equals(BlockFace.NORTH)) {
					repairingItemLoc = getBlockLocation().add(0, 1, -0.25);
				} else if(getAnvilFace().equals(BlockFace.EAST)) {
					repairingItemLoc = getBlockLocation().add(0.25, 1, 0);
				} else if(getAnvilFace().equals(BlockFace.SOUTH)) {
					repairingItemLoc = getBlockLocation().add(0, 1, 0.25);
				} else {
					repairingItemLoc = getBlockLocation().add(-0.25, 1, 0);
				}

				Item item;
				if(getItemDisplayMethod().equals(ItemDisplayMethod.ITEM_ENTITY)) {
					item = ItemEntityManager.spawnItemAsItemEntity(repairingItemStack, repairingItemLoc);
				} else {
					item = PacketManager.sendSpawnItemPacket(repairingItemStack, repairingItemLoc, true);
					PacketManager.sendEntityVelocityPacket(item, new Vector(0,0,0));
					item.setMetadata("CraftDisplay", new FixedMetadataValue(CraftDisplay.getInstance(), 0));
				}
				setRepairingItem(item);
			}
		}

		ItemStack materialItemStack = inv.getItem(1);
		if(materialItemStack == null) {
			removeMaterialItemWithDisplay();
		} else {
			if((getMaterialItem() == null) || !materialItemStack.equals(getMaterialItem().getItemStack())) {
				removeMaterialItemWithDisplay();
				Location materialItemLoc;
				// The material sits opposite the repairing item, a quarter block against the face
				// direction: (10.5,65,20.75) for the same NORTH anvil.
				if(getAnvilFace().equals(BlockFace.NORTH)) {
					materialItemLoc = getBlockLocation().add(0, 1, 0.25);
				} else if(getAnvilFace().equals(BlockFace.EAST)) {
					materialItemLoc = getBlockLocation().add(-0.25, 1, 0);
				} else if(getAnvilFace().equals(BlockFace.SOUTH)) {
					materialItemLoc = getBlockLocation().add(0, 1, -0.25);
				} else {
					materialItemLoc = getBlockLocation().add(0.25, 1, 0);
				}

				Item item;
				if(getItemDisplayMethod().equals(ItemDisplayMethod.ITEM_ENTITY)) {
					item = ItemEntityManager.spawnItemAsItemEntity(materialItemStack, materialItemLoc);
				} else {
					item = PacketManager.sendSpawnItemPacket(materialItemStack, materialItemLoc, true);
					PacketManager.sendEntityVelocityPacket(item, new Vector(0,0,0));
					item.setMetadata("CraftDisplay", new FixedMetadataValue(CraftDisplay.getInstance(), 0));
				}
				setMaterialItem(item);
			}
		}
	}

	public void repair(InventoryClickEvent e) {
		// Passes a clone of the clicked result stack, so AnvilEffect works on its own copy rather
		// than the event's item.
		new AnvilEffect(e.getWhoClicked().getName(), (AnvilInventory)e.getInventory()).repair(e.getCurrentItem().clone());
	}

	public static ItemDisplayMethod getItemDisplayMethod() {
		return Config.getInstance().getAnvilDisplayItemDisplayMethod();
	}

	public static void enable(Player player) {
		availabilityForPlayer.put(player.getName(), true);
	}

	public static void disable(Player player) {
		availabilityForPlayer.put(player.getName(), false);
		// Disabling also despawns and unregisters any anvil this player has open.
		removeAnvilDataWithDisplay(player.getName());
	}

	/**
	 * Returns the new state: true after enabling, false after disabling.
	 */
	public static boolean toggleAvailability(Player player) {
		if(isEnable(player)) {
			disable(player);
			return false;
		} else {
			enable(player);
			return true;
		}
	}

	public static boolean isEnable(Player player) {
		// Three gates in order: the global config switch; then the player's stored flag, or the
		// configured default when none is stored; then the craftdisplay.general.anvil permission.
		if(!Config.getInstance().getAnvilDisplayEnabled())return false;
		if((availabilityForPlayer.containsKey(player.getName())) ? (availabilityForPlayer.get(player.getName())) : (Config.getInstance().getAnvilDisplayEnabledWithDefault())) {
			if(player.hasPermission("craftdisplay.general.anvil")) {
				return true;
			}
		}
		return false;
	}
}
