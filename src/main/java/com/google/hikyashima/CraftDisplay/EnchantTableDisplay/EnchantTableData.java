/*
 * Per-player state for the enchanting-table display, held in three static maps keyed by player
 * name. The maps hold each player's on/off override, each player's enchantment-text override, and
 * each player's active table record. A record stores its table block and at most one displayed
 * Item; the Integer-identifier overloads ignore the identifier and act on that single item.
 * Removing a record "with display" first despawns the item, either by removing the entity or by
 * sending a despawn packet depending on the configured method, and then drops the map entry. The
 * availability checks combine a config master switch, the player override or a config default, and
 * a permission.
 */
package com.google.hikyashima.CraftDisplay.EnchantTableDisplay;

import com.google.hikyashima.CraftDisplay.Config;
import com.google.hikyashima.CraftDisplay.DisplayData;
import com.google.hikyashima.CraftDisplay.ItemProperty;
import com.google.hikyashima.CraftDisplay.PacketManager;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

public class EnchantTableData implements DisplayData{
	/**
	 * A missing key means no override, so isEnable falls back to the config default.
	 */
	protected static HashMap<String, Boolean> availabilityForPlayer = new HashMap<String, Boolean>();
	protected static HashMap<String, Boolean> enchStringForPlayer = new HashMap<String, Boolean>();					//PlayerName - Show_Enchannt_String
	/**
	 * The constructor puts each new record here, replacing any earlier record under the same name.
	 */
	protected static HashMap<String, EnchantTableData> enchantTableDatas = new HashMap<String, EnchantTableData>();	//PlayerName - EnchTableData

	protected String player;
	protected Block enchantTable;
	protected Item item;


	public EnchantTableData(Player player, Block block){
		this.player = player.getName();
		this.enchantTable = block;
		enchantTableDatas.put(player.getName(), this);
	}

	public EnchantTableData getDisplayData(){
		return this;
	}

	public static EnchantTableData getEnchTableData(String player){
		return enchantTableDatas.get(player);
	}

	/**
	 * Linear scan of all records; returns the first one whose table equals the block, or null.
	 */
	public static EnchantTableData getEnchTableData(Block block){
		for(EnchantTableData data: enchantTableDatas.values())
			if(data.getEnchTable().equals(block))
				return data;

		return null;
	}

	public Block getEnchTable(){
		return enchantTable;
	}

	public Location getBlockLocation(){
		// Adds 0.5 to x and z to centre the point on the block, e.g. block (10,64,-3) gives
		// (10.5,64,-2.5). It returns a fresh Location, so callers can call add on it without
		// moving the block's own location.
		return enchantTable.getLocation().clone().add(0.5, 0, 0.5).clone();
	}

	public static boolean hasEnchTable(String player){
		return enchantTableDatas.containsKey(player);
	}

	public Item getItem(){
		return item;
	}

	public Item getItem(Integer identifier){
		return getItem();
	}

	public void setItem(Item item){
		// Passing null does more than clear the field: it despawns the current item through
		// removeItemWithDisplay.
		if(item == null){
			removeItemWithDisplay();
			return;
		}
		this.item = item;
	}

	/**
	 * Returns the item held before the call; when the new item is null, that old item has already
	 * been despawned.
	 */
	public Item setItem(Integer identifier, Item item){
		Item oldItem = getItem(identifier);
		setItem(item);
		return oldItem;
	}

	public Item removeItem(){
		Item tempItem = this.item;
		item = null;
		return tempItem;
	}

	public Item removeItem(Integer identifier){
		return removeItem();
	}

	/**
	 * In ITEM_ENTITY mode the first "CraftDisplay" metadata value is read as a scheduler task id
	 * and that task is cancelled before the entity is removed. In packet mode only a despawn
	 * packet is sent. The field is cleared and the old item returned in both modes.
	 */
	public Item removeItemWithDisplay(){
		if(item != null){
			if(getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY)){
				Bukkit.getScheduler().cancelTask(item.getMetadata("CraftDisplay").get(0).asInt());
				item.remove();
			} else if(getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY_PACKET)){
				PacketManager.sendDespawnEntityPacket(item);
			}
			return removeItem();
		}
		return null;
	}

	public Item removeItemWithDisplay(Integer identifier){
		return removeItemWithDisplay();
	}

	/**
	 * Drops the map entry only; any displayed item is left in the world.
	 */
	public void removeEnchTable(){
		enchantTableDatas.remove(player);
	}

	public static void removeEnchTable(String player){
		if(hasEnchTable(player)){
			enchantTableDatas.get(player).removeEnchTable();
		}
	}

	/**
	 * Despawns before dropping the entry, so the record is still reachable while its item is
	 * removed.
	 */
	public void removeEnchTableWithDisplay(){
		removeItemWithDisplay();
		enchantTableDatas.remove(player);
	}

	public static void removeEnchTableWithDisplay(String player){
		if(hasEnchTable(player)) enchantTableDatas.get(player).removeEnchTableWithDisplay();
	}

	public void closeEnchantTable(){
		removeEnchTableWithDisplay();
	}

	public static void closeEnchantTable(Player player){
		removeEnchTableWithDisplay(player.getName());
	}

	public static void enable(Player player){
		availabilityForPlayer.put(player.getName(), true);
	}

	public static void disable(Player player){
		availabilityForPlayer.put(player.getName(), false);
	}

	/**
	 * アヴェイラビリティを切り替えます
	 * @return その結果有効になったならtrue
	 */
	public static boolean toggleAvailability(Player player){
		if(isEnable(player)){
			disable(player);
			return false;
		} else {
			enable(player);
			return true;
		}
	}

	/**
	 * The config master switch comes first, then the player override or the config default, then
	 * the permission; all three must pass.
	 */
	public static boolean isEnable(Player player){
		if(!Config.getInstance().getEnchantDisplayEnabled()) return false;
		if(availabilityForPlayer.containsKey(player.getName()) ? availabilityForPlayer.get(player.getName()) : Config.getInstance().getEnchantDisplayEnabledWithDefault()){
			if(player.hasPermission("craftdisplay.general.enchanting_table")) return true;
		}
		return false;
	}

	public static void enableEnchString(Player player){
		enchStringForPlayer.put(player.getName(), true);
	}

	public static void disableEnchString(Player player){
		enchStringForPlayer.put(player.getName(), false);
	}

	/**
	 * エンチャントの文字列表示の切り替えをするメソッド
	 * @param player
	 * @return その結果文字列表示をアクティベートしたいならtrue
	 */
	public static boolean toggleEnchString(Player player){
		if(isEnableEnchString(player)){
			disableEnchString(player);
			return false;
		} else {
			enableEnchString(player);
			return true;
		}
	}

	/**
	 * The fallback for a missing override is the same flag tested on the line before, so a player
	 * with no override counts as enabled whenever that flag is on.
	 */
	public static boolean isEnableEnchString(Player player){
		if(!Config.getInstance().getEnchantDisplayEnchListEnabled()) return false;
		if(enchStringForPlayer.containsKey(player.getName()) ? enchStringForPlayer.get(player.getName()) : Config.getInstance().getEnchantDisplayEnchListEnabled()){
			if(player.hasPermission("craftdisplay.general.enchanting_table")) return true;
		}
		return false;
	}

	/**
	 * Read from config on every call, so a config change takes effect on the next call.
	 */
	public static ItemProperty.ItemDisplayMethod getItemDisplayMethod(){
		return Config.getInstance().getEnchantDisplayItemDisplayMethod();
	}
}
