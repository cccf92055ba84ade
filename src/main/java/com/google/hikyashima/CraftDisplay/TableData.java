/*
 * Holds static per-player state keyed by player name: the crafting table location, a map from slot
 * to displayed item entity (slot 0 is the output, 1 to 9 the grid), and a set of disabled players.
 * checkTable brings the displayed items into line with the crafting inventory through spawnItem,
 * which drops a copy that cannot be picked up and gives it a repeating age-reset task. The task id
 * is stored in "CraftDisplay" metadata so that removeItem and CraftingEffect can cancel it before
 * removing the entity. craft hands the player's state to CraftingEffect, and deleteData clears
 * both the items and the location.
 */
package com.google.hikyashima.CraftDisplay;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class TableData {
	
	//プレイヤー名 : クラフトテーブルの位置
	static Map<String, Location> crafting = new HashMap<String, Location>();
	
	static Map<String, HashMap<Integer, Item>> table = new HashMap<String, HashMap<Integer, Item>>();
	
	/**
	 * A name in this set means disabled, and an absent name means enabled.
	 */
	static Set<String> disabledPlayer = new HashSet<String>();
	
	public static Location getTableLocation(String player)
	{
		return crafting.get(player);
	}
	
	public static Location setTableLocation(String player, Location tableLocation)
	{
		// A null location leaves the map unchanged and just returns the current value.
		if(tableLocation == null){return crafting.get(player);}
		return crafting.put(player, tableLocation);
		
	}
	
	public static Location removeTableLocation(String player)
	{
		return crafting.remove(player);
	}
	
	public static HashMap<Integer, Item> getTable(String player)
	{
		return table.get(player);
	}
	
	public static HashMap<Integer, Item> setTable(String player, HashMap<Integer, Item> tableItem)
	{
		return table.put(player, tableItem);
	}
	
	public static boolean hasTable(String player)
	{
		return table.containsKey(player);
	}
	
	public static HashMap<Integer, Item> removeTable(String player, boolean doItemRemove)
	{
		if (!hasTable(player)){return null;}
		
		if(doItemRemove){
			// Covers the output slot 0 and the nine grid slots, cancelling each item's task.
			for(int i = 0; i <= 9; i++)
		  	{
		  		//クラフティングのアイテムを消す
		  		removeItem(player, i);
		  	}
		}
		return table.remove(player);
	}
	
	public static Item getItem(String player, Integer slot)
	{
		if (!hasTable(player)){return null;}
		return table.get(player).get(slot);
	}
	
	
	
	/**
	 * The first item for a player creates that player's map. Returns the item it replaced, or
	 * null.
	 */
	static Item setItem(String player, Integer slot, Item item)
	{
		//もし、プレイヤーデータがなかったら、追加
		if(!hasTable(player)){
			HashMap<Integer, Item> tableItems = new HashMap<Integer, Item>();
			tableItems.put(slot, item);
			table.put(player, tableItems);
			return null;
		}
		return table.get(player).put(slot, item);
	}
	
	public static boolean hasItem(String player, Integer slot)
	{
		if (!hasTable(player)){return false;}
		return table.get(player).containsKey(slot);
	}
	
	public static HashMap<Integer, Item> removeItem(String player, Integer slot)
	{
		if (!hasTable(player)){return null;}
		Item item = getTable(player).remove(slot);
		// The task is cancelled and the entity removed only when it carries the CraftDisplay task
		// id; otherwise it is only dropped from the map.
		if(item != null && item.hasMetadata("CraftDisplay")){
			//タスクIDを取得
			Bukkit.getScheduler().cancelTask(item.getMetadata("CraftDisplay").get(0).asInt());
			item.remove();
		}
		
		// Returns the player's remaining map, not the removed item.
		return getTable(player);
	}
	
	public static void deleteData(String player)
	{
		removeTable(player, true);
		removeTableLocation(player);
	}
	
	
	//ないプレイヤーは自動的にtrue
	public static void enable(String player)
	{
		disabledPlayer.remove(player);
	}
	
	//ないプレイヤーは自動的にfalse
	public static void disable(String player)
	{
		disabledPlayer.add(player);
	}
	
	//スイッチ、true=enabled false=disable
	public static boolean toggleAvailability(String player)
	{
		// Returns the new state: true once enabled, false once disabled.
		if(isDisabled(player))
		{
			enable(player);
			return true;
		}
		disable(player);
		return false;
	}
	
	//無効ならtrue
	public static boolean isDisabled(String player)
	{
		return disabledPlayer.contains(player);
	}
	
	public static void spawnItem(Player player, CraftingInventory inventory, Integer slot)
	{
		//アイテムがすでに存在していたらremoveを呼んでおく
		HashMap<Integer, Item> table = getTable(player.getName());
		// An item already shown in the slot has its task cancelled and is removed before it is
		// replaced; if the slot is now empty, nothing new is spawned.
		if(table != null && table.get(slot) != null){
			removeItem(player.getName(), slot);
		}
		
		//インベントリアイテムを取得
		ItemStack itemStack = inventory.getItem(slot);
		//nullなら終了
		if(itemStack == null){return;}
		
		final Location loc = Util.getSlotLocation(getTableLocation(player.getName()), player.getLocation(), slot);
		
		//アイテムをスポーン
		Item item = loc.getWorld().dropItem(loc, itemStack);
		//拾えないようにする
		item.setPickupDelay(Short.MAX_VALUE);
		// Zero velocity keeps the copy from scattering when it spawns.
		item.setVelocity(new Vector(0, 0, 0));
		//タスク登録
		
		int taskId = new BukkitRunnable(){
			@Override
			public void run() {
				// Every 100 ticks the age is reset so the display item never despawns while shown.
				item.setTicksLived(1);
			}
			
		}.runTaskTimer(CraftDisplay.getInstance(), 0, 100).getTaskId();
		item.setMetadata("CraftDisplay", new FixedMetadataValue(CraftDisplay.getInstance(), taskId));
		//データに格納
		setItem(player.getName(), slot, item);
	}
	
	public static HashMap<Integer, Item> checkTable(Player player, CraftingInventory inventory)
	{
		
		//出力スロットがcheckされるとき、nullだったら、0を削除
		if(inventory.getItem(0) == null)
		{
			// Only the output slot's display is removed here; the loop below handles slots 1 to 9.
			removeItem(player.getName(), 0);
		}
		// Example: stone in slot 3 with nothing displayed spawns a copy; a displayed stone whose
		// slot is now empty fails equals(null), so spawnItem removes it and spawns nothing;
		// matching stacks are left alone.
		for(int i = 1; i <= 9; i++)
		{
			ItemStack invItem = inventory.getItem(i);
			Item tableItem = getItem(player.getName(), i);
			
			//存在判定
			if(invItem != null && tableItem == null)
			{
				spawnItem(player, inventory, i);
			}
			else if(tableItem == null || !tableItem.getItemStack().equals(invItem))
			{
				//アイテムの種類が合致してなければリピール(invItem == nullでも適用)
				spawnItem(player, inventory, i);
			}
			else
			{
				continue;
			}
		}
		
		return getTable(player.getName());
	}
	
	/**
	 * craft removes the player's table entry before returning, so getTable here returns null.
	 */
	public static HashMap<Integer, Item> craft(Player player, CraftingInventory inventory, ItemStack itemStack)
	{
		CraftingEffect ce = new CraftingEffect(player, inventory);
		
		ce.craft(itemStack);
		
		return getTable(player.getName());
	}

}
