/*
 * Plays the repair animation at a player's anvil. It takes the two displayed input items out of
 * the player's AnvilData, draws them toward the anvil block for one second, then replaces them
 * with the result shown above the anvil for two seconds. Two branches do the same steps: one moves
 * real item entities, the other only sends entity packets through PacketManager. Timing rests on
 * the Bukkit scheduler: a task every 4 ticks steers the items, a task at tick 20 cancels it and
 * shows the result, and a nested task 40 ticks later clears the result.
 */
package com.google.hikyashima.CraftDisplay.AnvilDisplay;

import com.google.hikyashima.CraftDisplay.CraftDisplay;
import com.google.hikyashima.CraftDisplay.CraftingTable.CraftingTableData;
import com.google.hikyashima.CraftDisplay.ItemEntityManager;
import com.google.hikyashima.CraftDisplay.ItemProperty;
import com.google.hikyashima.CraftDisplay.PacketManager;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class AnvilEffect {
    private String player;
    private AnvilInventory inventory;

    public AnvilEffect(String player, AnvilInventory inventory) {
        this.player = player;
        this.inventory = inventory;
    }

    /**
     * Does nothing when the player has no AnvilData; otherwise it returns at once and the
     * animation runs later in scheduled tasks, with result as the item to show.
     */
    public void repair(ItemStack result) {
        AnvilData anvilData = AnvilData.getDisplayData(player);
        if (anvilData == null) {return;}
        anvilData.check(inventory);
        // Either removed item may be null, and every later loop skips null or dead items.
        Item material = anvilData.removeMaterialItem();
        Item repairing = anvilData.removeRepairingItem();
        Item[] items = {material, repairing};
        Location anvilLoc = anvilData.getBlockLocation();
        // Sixteen particles appear two blocks above the anvil block's location.
        anvilLoc.getWorld().spawnParticle(Particle.ENCHANTMENT_TABLE, anvilLoc.clone().add(0, 2, 0), 16);

        // Runs one tick later so the anvil sound already started by the repair can be stopped,
        // only for players inside a 16-block box around the anvil.
        new BukkitRunnable() {
            public void run() {
                for(Entity entity : anvilLoc.getWorld().getNearbyEntities(anvilLoc, 16, 16, 16)) {
                    if (entity instanceof Player) ((Player)entity).stopSound(Sound.BLOCK_ANVIL_USE);
                }
            }
        }.runTaskLater(CraftDisplay.getInstance(), 1);

        if (AnvilData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY)) {
            int taskId = new BukkitRunnable() {
                public void run() {
                    for (Item item : items) {
                        if (item != null && !item.isDead()) {
                            // Resetting the age to 1 on each pass keeps the entity young, and
                            // turning gravity off keeps the velocity from being bent downward.
                            item.setTicksLived(1);
                            item.setGravity(false);
                            // Velocity is the unit vector from the item to the anvil times 0.16,
                            // recomputed every 4 ticks so it keeps aiming at the block; an item 3
                            // blocks east gets (-0.16, 0, 0).
                            item.setVelocity(anvilLoc.clone().subtract(item.getLocation().clone()).toVector().normalize().multiply(0.16));
                        }
                    }
                }
            }.runTaskTimer(CraftDisplay.getInstance(), 0, 4).getTaskId();

            new BukkitRunnable() {
                public void run() {
                    for (Item item : items) {
                        if (item != null && !item.isDead()) {
                            // Cancels the task id stored as the item's first CraftDisplay metadata
                            // value before the entity is removed.
                            Bukkit.getScheduler().cancelTask(item.getMetadata("CraftDisplay").get(0).asInt());
                            item.remove();
                        }
                    }
                    // The steering timer is stopped only after the items are gone.
                    Bukkit.getScheduler().cancelTask(taskId);

                    Item item = ItemEntityManager.spawnItemAsItemEntity(result, anvilLoc.clone().add(0, 1, 0));
                    CraftingTableData tableData = CraftingTableData.getDisplayData(player);
                    // The result entity is put in slot 0 of the player's crafting table data when
                    // that data exists.
                    if (tableData != null) tableData.setItem(0, item);
                    anvilLoc.getWorld().playEffect(anvilLoc, Effect.ANVIL_USE, 1);
                    new BukkitRunnable() {
                        public void run() {
                            item.remove();
                        }
                    }.runTaskLater(CraftDisplay.getInstance(), 40);
                }
            }.runTaskLater(CraftDisplay.getInstance(), 20);
        } else if (AnvilData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY_PACKET)) {
            // Here the motion is only sent to clients, at 0.1 per packet, so the server-side
            // entity is not moved and its gravity and age are left alone.
            int taskId = new BukkitRunnable() {
                public void run() {
                    for (Item item : items) {
                        if (item != null && !item.isDead()) {
                            PacketManager.sendEntityVelocityPacket(item, anvilLoc.clone().subtract(item.getLocation().clone()).toVector().normalize().multiply(0.1));
                        }
                    }
                }
            }.runTaskTimer(CraftDisplay.getInstance(), 0, 4).getTaskId();

            new BukkitRunnable() {
                public void run() {
                    for (Item item : items) {
                        if (item != null && !item.isDead()) PacketManager.sendDespawnEntityPacket(item);
                    }
                    Bukkit.getScheduler().cancelTask(taskId);
                    Item item = PacketManager.sendSpawnItemPacket(result, anvilLoc.clone().add(0, 1, 0), false);
                    CraftingTableData tableData = CraftingTableData.getDisplayData(player);
                    if (tableData != null) tableData.setItem(0, item);
                    // Gives the shown result a small upward kick of 0.25.
                    PacketManager.sendEntityVelocityPacket(item, new Vector(0, 0.25, 0));
                    item.setMetadata("CraftDisplay", new FixedMetadataValue(CraftDisplay.getInstance(), 0));
                    anvilLoc.getWorld().playEffect(anvilLoc, Effect.ANVIL_USE, 1);
                    new BukkitRunnable() {
                        public void run() {
                            // The packet result is despawned 40 ticks (two seconds) after it
                            // appears.
                            PacketManager.sendDespawnEntityPacket(item);
                        }
                    }.runTaskLater(CraftDisplay.getInstance(), 40);
                }
            }.runTaskLater(CraftDisplay.getInstance(), 20);
        }
    }
}
