/*
 * Plays the enchant animation for one player's table record. The display item is refreshed from
 * slot 0, then the record's item is detached and this effect takes it over. A repeating task lifts
 * that item toward three blocks above the table with particles. After 40 ticks a one-shot task
 * despawns it and stops the lift, then shows the enchanted copy at the top, labelled with its
 * enchantments, and fades it out 60 ticks later. Whether real entities or packets are used is read
 * from EnchantTableData on each step.
 */
package com.google.hikyashima.CraftDisplay.EnchantTableDisplay;

import com.google.hikyashima.CraftDisplay.Compatibilize;
import com.google.hikyashima.CraftDisplay.CraftDisplay;
import com.google.hikyashima.CraftDisplay.EnchantmentManager;
import com.google.hikyashima.CraftDisplay.ItemEntityManager;
import com.google.hikyashima.CraftDisplay.ItemProperty;
import com.google.hikyashima.CraftDisplay.PacketManager;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EnchantingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class EnchantTableEffect {

	private Player player;
	private EnchantingInventory inventory;

	public EnchantTableEffect(Player player, EnchantingInventory inventory){
		this.player = player;
		this.inventory = inventory;
	}

	private static byte ITEM_FLY_TIMER = 20;
	private static byte ITEM_FADE_TIMER = 60;

	public void enchant(ItemStack rawItem, Map<Enchantment, Integer> enchMap){

		//check enchantTable
		EnchantTableData data = EnchantTableData.getEnchTableData(player.getName());
		if(data == null) return;

		//original item duplicates new spawned item
		EnchantTableListener.spawnItem(player.getName(), inventory.getItem(0));

		//remove original item
		final Item item = data.removeItem();

		ItemStack enchantedItem = rawItem.clone();

		final Location tableLoc = data.getBlockLocation();
		enchantedItem.addUnsafeEnchantments(enchMap);

		Compatibilize.playSound(tableLoc, "BLOCK_PORTAL_TRIGGER", 1F, 2.5F);

		// Gravity is off so the velocity set below is the only thing moving the item.
		item.setTicksLived(1);
		item.setGravity(false);
		// Runs every 2 ticks starting now. Velocity is the remaining height gap divided by 20, so
		// the item slows as it nears the target. With the table at y=64 and the item at y=65, the
		// gap is 2 blocks, giving 0.1.
		final int taskId = new BukkitRunnable() {

			@Override
			public void run() {
				if(item.isDead()) cancel();
				tableLoc.getWorld().spawnParticle(Particle.SPELL_INSTANT, item.getLocation().clone().add(0, 0.5, 0), 2);
				if(EnchantTableData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY))
					item.setVelocity(new Vector(0, (tableLoc.getY() + 3 - item.getLocation().getY()) / ITEM_FLY_TIMER, 0));

				else if(EnchantTableData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY_PACKET))
					PacketManager.sendEntityVelocityPacket(item, new Vector(0, (tableLoc.getY() + 3 - item.getLocation().getY()) / ITEM_FLY_TIMER, 0));
			}
		}.runTaskTimer(CraftDisplay.getInstance(), 0, 2).getTaskId();

		// Runs after ITEM_FLY_TIMER*2 = 40 ticks.
		new BukkitRunnable(){

			@Override
			public void run() {
				if(!item.isDead()){
					if(EnchantTableData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY)){
						Bukkit.getScheduler().cancelTask(item.getMetadata("CraftDisplay").get(0).asInt());
						item.remove();
					} else if(EnchantTableData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY_PACKET))
						PacketManager.sendDespawnEntityPacket(item);
				}
				// Stops the lift task whether or not the item was already dead.
				Bukkit.getScheduler().cancelTask(taskId);

				final Item spawned;
				//spawn new item
				if(EnchantTableData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY)){
					// A real entity always carries the enchantment list as its name;
					// isEnableEnchString only decides whether that name is shown. The packet path
					// includes the name only when the text is enabled.
					spawned = ItemEntityManager.spawnItemAsItemEntity(enchantedItem, tableLoc.clone().add(0, 3, 0));
					spawned.setCustomName(enchMapToString(enchMap));
					spawned.setCustomNameVisible(EnchantTableData.isEnableEnchString(player));
				} else {
					if(EnchantTableData.isEnableEnchString(player)) spawned = PacketManager.sendSpawnItemPacket(enchantedItem, tableLoc.clone().add(0, 3, 0), false, enchMapToString(enchMap));
					else spawned = PacketManager.sendSpawnItemPacket(enchantedItem, tableLoc.clone().add(0, 3, 0), false);
					PacketManager.sendEntityVelocityPacket(spawned, new Vector(0, 0.15, 0));
				}
				tableLoc.getWorld().spawnParticle(Particle.CRIT_MAGIC, tableLoc.clone().add(0, 3, 0), 10);
				Compatibilize.playSound(tableLoc, "ENTITY_ITEM_PICKUP", 1F, 1F);

				// Removes the enchanted copy after ITEM_FADE_TIMER = 60 ticks.
				new BukkitRunnable() {
					@Override
					public void run() {
						if(EnchantTableData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY)){
							spawned.remove();
						} else if(EnchantTableData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY_PACKET)){
							PacketManager.sendDespawnEntityPacket(spawned);
						}
					}
				}.runTaskLater(CraftDisplay.getInstance(), ITEM_FADE_TIMER);
			}
		}.runTaskLater(CraftDisplay.getInstance(), ITEM_FLY_TIMER * 2L);
	}

	/**
	 * Joins each enchantment as name, a colon, the level, then a space. A level-3 entry adds the
	 * name followed by ":3 ", so the result ends with a space. An empty map gives an empty string,
	 * and the order follows the map's keySet.
	 */
	public static String enchMapToString(Map<Enchantment, Integer> enchMap){
		StringBuilder sb = new StringBuilder();
		for(Enchantment ench: enchMap.keySet()){
			sb.append(EnchantmentManager.getEnchantmentName(ench) + ":");
			sb.append(enchMap.get(ench).toString() + " ");
		}
		return sb.toString();
	}
}
