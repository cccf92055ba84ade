/*
 * Keeps, per player name, the furnace that player tracks and the one item entity shown above it,
 * in a static map shared by all instances; a second static map holds each player's on/off choice.
 * Creating an instance registers it in the map under the player name, replacing any earlier entry.
 * A furnace has a single display item, so the slot-taking overrides ignore the slot. The plain
 * removals only drop references, while the "WithDisplay" ones first remove the shown item in the
 * way the configured display method needs.
 */
package com.google.hikyashima.CraftDisplay.Furnace;

import com.google.hikyashima.CraftDisplay.Config;
import com.google.hikyashima.CraftDisplay.DisplayData;
import com.google.hikyashima.CraftDisplay.ItemProperty;
import com.google.hikyashima.CraftDisplay.PacketManager;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Furnace;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

public class FurnaceData implements DisplayData{

	/**
	 * Player name to explicit on/off choice; a missing key means isEnable falls back to the config
	 * default.
	 */
	protected static HashMap<String, Boolean> availabilityForPlayer = new HashMap<String, Boolean>();
	/**
	 * Keyed by player name, so each player tracks at most one furnace, while several players may
	 * track the same block.
	 */
	protected static HashMap<String, FurnaceData> furnaceDatas = new HashMap<String, FurnaceData>();

	protected String player;
	protected Furnace furnace;
	protected Item furnaceItem; // Item displayed above the furnace

	public FurnaceData (Player player, Furnace furnace) {
		this.player = player.getName();
		this.furnace = furnace;
		// put overwrites an earlier entry without removing its display, so startOperation deletes
		// the old one with its display before constructing.
		furnaceDatas.put(player.getName(), this);
	}
	public FurnaceData (String player, Furnace furnace) {
		this.player = player;
		this.furnace = furnace;
		furnaceDatas.put(player, this);
	}

	@Override
	public FurnaceData getDisplayData() {
		return this;
	}

	public static FurnaceData getDisplayData(String player) {
		return furnaceDatas.get(player);
	}

	/**
	 * Linear scan that returns the first match; when several players track one block, which one is
	 * found follows HashMap iteration order.
	 */
	public static FurnaceData getDisplayData(Block block) {
		for(FurnaceData data : furnaceDatas.values()) {
			if(data.getFurnace().getBlock().equals(block)) return data;
		}
		return null;
	}

	public String getPlayer() {
		return this.player;
	}

	public Furnace getFurnace() {
		return this.furnace;
	}

	public void setFurnace(Furnace furnace) {
		this.furnace = furnace;
	}

	@Override
	public Location getBlockLocation() {
		// Centres the point on the block horizontally: a furnace at (10, 64, -3) gives (10.5, 64,
		// -2.5).
		return furnace.getLocation().clone().add(0.5, 0, 0.5).clone();
	}

	public static boolean hasFurnace(String player) {
		return furnaceDatas.containsKey(player);
	}

	public Item getItem() {
		return furnaceItem;
	}

	@Override
	public Item getItem(Integer slot) {
		return getItem();
	}

	public void setItem(Item item) {
		furnaceItem = item;
	}

	@Override
	public Item setItem(Integer slot, Item item) {
		// The slot is ignored; the replaced item, possibly null, is handed back.
		Item previous = getItem(slot);
		setItem(item);
		return previous;
	}

	public boolean hasItem() {
		if(this.furnaceItem != null) return true;
		return false;
	}

	public Item removeItem() {
		Item item = this.furnaceItem;
		this.furnaceItem = null;
		return item;
	}

	public Item removeItem(Integer slot) {
		return removeItem();
	}

	public Item removeItemWithDisplay() {
		if(this.furnaceItem != null) {
			if(getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY)) {
				// Item entity mode cancels the scheduler task whose id is the first "CraftDisplay"
				// metadata value, then removes the entity.
				Bukkit.getScheduler().cancelTask(this.furnaceItem.getMetadata("CraftDisplay").get(0).asInt());
				furnaceItem.remove();
			}
			else if(getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY_PACKET)) {
				PacketManager.sendDespawnEntityPacket(this.furnaceItem);
			}
			// Every display method ends by clearing the reference; methods other than the two
			// above only clear it.
			return removeItem();
		}
		else {
			return null;
		}
	}

	@Override
	public Item removeItemWithDisplay(Integer slot) {
		return removeItemWithDisplay();
	}

	public FurnaceData removeFurnace() {
		// Returns whatever instance is mapped to this player's name, which is not this one if a
		// newer instance replaced it.
		return furnaceDatas.remove(this.player);
	}

	public static FurnaceData deleteFurnaceData(String player) {
		if(FurnaceData.hasFurnace(player)) return furnaceDatas.get(player).removeFurnace();
		return null;
	}

	public void removeFurnaceWithDisplay() {
		if(furnaceDatas.containsKey(this.player)) {
			FurnaceData furnaceData = furnaceDatas.remove(this.player);
			furnaceData.removeItemWithDisplay();
		}
	}

	public static void deleteFurnaceDataWithDisplay(String player) {
		if(FurnaceData.hasFurnace(player)) {
			// Not null here: hasFurnace was checked and the map only ever receives non-null
			// instances.
			FurnaceData furnaceData = furnaceDatas.get(player).removeFurnace();
			furnaceData.removeItemWithDisplay();
		}
	}

	public static void enable(Player player) {
		availabilityForPlayer.put(player.getName(),  true);
	}

	public static void disable(Player player) {
		availabilityForPlayer.put(player.getName(),  false);
		// Turning off also removes any furnace the player was tracking, together with its shown
		// item.
		deleteFurnaceDataWithDisplay(player.getName());
	}

	public static boolean toggleAvailability(Player player) {
		if(isEnable(player)) {
			disable(player);
			return false;
		}
		else {
			enable(player);
			return true;
		}
	}

	public static boolean isEnable(Player player) {
		// A stored choice overrides the config default, and the permission is needed either way:
		// no stored entry, default true and no permission gives false.
		if((availabilityForPlayer.containsKey(player.getName()) ? availabilityForPlayer.get(player.getName()) : Config.getInstance().getFurnaceDisplayEnabledWithDefault()) && player.hasPermission("craftdisplay.general.furnace")) {
			return true;
		}
		else return false;
	}

	public static ItemProperty.ItemDisplayMethod getItemDisplayMethod() {
		return Config.getInstance().getFurnaceDisplayItemDisplayMethod();
	}

}
