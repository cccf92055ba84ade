/*
 * Plays the crafting animation for one player, using the slot items and table location that
 * TableData stores under the player's name. craft copies the player's displayed grid items and
 * drops their map entry from TableData, then starts a repeating task that pulls the items toward
 * the table. A one-second delayed task then removes the grid items, stops the pull task and shows
 * the crafted result above the table for two seconds.
 */
package com.google.hikyashima.CraftDisplay;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class CraftingEffect {
	
	/**
	 * Only the name is used, as the key into TableData's maps.
	 */
	private Player player;
	
	public CraftingEffect(Player player, CraftingInventory inventory){
		this.player = player;
	}
	
	public void craft(ItemStack result){
		
		//テーブルアイテムを取得
		final HashMap<Integer, Item> table;
		if(TableData.hasTable(player.getName()))
		{
			// A copy keeps the animation's own view of the items once the shared entry is dropped
			// and new items are registered for the player.
			table = new HashMap<Integer, Item>(TableData.getTable(player.getName()));
		}
		else
		{
			table = new HashMap<Integer, Item>();
		}
		
		//テーブルデータを削除
		TableData.removeTable(player.getName(), false);
		
		// The table data was dropped without removing items, so the entities stay in the world for
		// the animation, while the location entry is kept and read here.
		final Location tableLoc = TableData.getTableLocation(player.getName());
		tableLoc.getWorld().spawnParticle(Particle.ENCHANTMENT_TABLE, tableLoc.clone().add(0,1,0), 16);
		
	    // Runs at once and then every 4 ticks until the delayed task below cancels it.
	    final int taskId = new BukkitRunnable(){
			@Override
			public void run() {
				if (table == null || tableLoc == null)
				{
					return;
				}
				for(int i = 1; i <= 9; i++)
				{
					Item item = table.get(i);
					if(item == null || item.isDead()){continue;}
					// Resetting the age keeps the floating item from despawning.
					item.setTicksLived(1);
					item.setGravity(false);
					// The velocity has length 0.11 toward the table, whatever the distance: an
					// item 2 blocks east of the table moves 0.11 west.
					item.setVelocity(tableLoc.clone().subtract(item.getLocation().clone()).toVector().normalize().multiply(0.11));
				}
			}
    	}.runTaskTimer(CraftDisplay.getInstance(), 0L, 4L).getTaskId();
		//一定時間後に素材を消して結果を表示
		new BukkitRunnable(){
			// Runs 20 ticks after craft, so the pull task has run about five times.
			@Override
			public void run(){
				//タスクを終了
				for(int i = 1; i <= 9; i++)
			  	{
			  		//クラフティングのアイテムを消す
			  		Item item = table.get(i);
			  		//nullかdeadなら次
			  		if(item == null || item.isDead()){continue;}
			  		//タスクIDを取得
			  		Bukkit.getScheduler().cancelTask(item.getMetadata("CraftDisplay").get(0).asInt());
			  		// The item's own age-reset task, whose id is in its CraftDisplay metadata, is
			  		// cancelled first so it stops touching the removed entity.
			  		item.remove();
			  	}
				Bukkit.getScheduler().cancelTask(taskId);
				
				//クラフトした結果を表示
				Item item = tableLoc.getWorld().dropItem(tableLoc.clone().add(0,1,0), result);
				item.setVelocity(new Vector(0, 0.25, 0));
				// The maximum pickup delay keeps players from picking up the display copy.
				item.setPickupDelay(Short.MAX_VALUE);
				item.setTicksLived(1);
				//タスク登録
				item.setMetadata("CraftDisplay", new FixedMetadataValue(CraftDisplay.getInstance(), taskId));
				tableLoc.getWorld().playEffect(tableLoc, Effect.STEP_SOUND, result.getTypeId());
				tableLoc.getWorld().playSound(tableLoc.clone().add(0,1,0), Sound.ENTITY_ITEM_PICKUP, 1f, 1f);
				
				// Removes the result display 40 ticks after it appears.
				new BukkitRunnable(){
					@Override
					public void run() {
						item.remove();
					}
				}.runTaskLater(CraftDisplay.getInstance(), 40L);
			}
		}.runTaskLater(CraftDisplay.getInstance(), 20L);
	}
}
