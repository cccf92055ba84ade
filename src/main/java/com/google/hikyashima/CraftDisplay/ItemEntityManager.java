/*
 * Spawns dropped item entities that act as fixed displays above a block, and moves them around.
 * spawnItemAsItemEntity makes an item that cannot be picked up, keeps resetting its age with a
 * repeating task and tags it with that task's id under "CraftDisplay". registerItem keeps one such
 * item per slot in a DisplayData, reusing it when the stack is equal. throwItem and attractItem
 * move an item toward a location, attractItem either with real velocity or through velocity
 * packets, and stopping after eight ticks.
 */
package com.google.hikyashima.CraftDisplay;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class ItemEntityManager {
    /**
     * Upward push added to every velocity set by attractItem, so the item rises slightly instead
     * of only falling under gravity.
     */
    public static Vector levitate = new Vector(0, 0.08, 0);
    
    public static Item spawnItemAsItemEntity(ItemStack itemStack, Location location) {
        Item item = location.getWorld().dropItem(location, itemStack);
        // A pickup delay of Short.MAX_VALUE (32767 ticks) keeps players from picking up the
        // display item.
        item.setPickupDelay(Short.MAX_VALUE);
        item.setVelocity(new Vector(0, 0, 0));
        // Every 90 ticks the age is reset to 1 so the item never reaches despawn age; the task
        // cancels itself once the item is dead.
        int taskId = new BukkitRunnable() {
            @Override
            public void run() {
                if (item == null || item.isDead()) {
                    this.cancel();
                    return;
                }
                item.setTicksLived(1);
            }
        }.runTaskTimer(CraftDisplay.getInstance(), 0L, 90L).getTaskId();
        // The task id is stored under the same "CraftDisplay" key that EventManager checks to
        // protect display entities.
        item.setMetadata("CraftDisplay", new FixedMetadataValue(CraftDisplay.getInstance(), taskId));
        if (CraftDisplay.isBetterDropsEnable) {
            item.setMetadata("betterdrops_ignore", new FixedMetadataValue(CraftDisplay.getInstance(), true));
        }
        return item;
    }
    
    /**
     * Returns null for null data or a null stack, where a null stack also clears the slot; an
     * equal stack returns the existing item without respawning, and a different one replaces it.
     */
    public static Item registerItem(DisplayData displayData, ItemStack itemStack, Integer slot) {
        if (displayData == null) {
            return null;
        }
        if (itemStack == null) {
            displayData.removeItemWithDisplay(slot);
            return null;
        }
        if (displayData.getItem(slot) != null) {
            if (itemStack.equals(displayData.getItem(slot).getItemStack())) {
                return displayData.getItem(slot);
            }
            displayData.removeItemWithDisplay(slot);
        }
        // The new item spawns one block above the station's block location.
        Location spawnLoc = displayData.getBlockLocation().add(0.0d, 1.0d, 0.0d);
        Item item = spawnItemAsItemEntity(itemStack, spawnLoc);
        displayData.setItem(slot, item);
        return item;
    }
    
    public static Vector throwItem(Item item, Location dropTo) {
        // Offset from the item to half a block above the target; for example an item at 0,0,0 and
        // a target at 4,-0.5,0 give 4,0,0 with distance 4.
        Vector vector = dropTo.clone().add(new Vector(0, 0.5, 0)).subtract(item.getLocation().clone()).toVector();
        Vector normalized = vector.clone().normalize();
        double distance = vector.length();
        // Each component is halved over the distance and then nudged along the direction, 0.04
        // sideways and 0.49 upward, so the example gives a velocity of 0.54,0,0.
        vector.setX(vector.getX() / (distance * 2.0d) + 0.04d * normalized.getX());
        vector.setY(vector.getY() / (distance * 2.0d) + 0.49d * normalized.getY());
        vector.setZ(vector.getZ() / (distance * 2.0d) + 0.04d * normalized.getZ());
        item.setVelocity(vector);
        return vector;
    }
    
    /**
     * dropFrom is taken once, so every tick applies the same velocity of 0.14 times the full
     * offset plus levitate; an offset of 1,0,0 gives 0.14,0.08,0.
     */
    public static void attractItem(ItemProperty.ItemDisplayMethod method, Item item, Location dropTo) {
        Location dropFrom = item.getLocation();
        int taskId = new BukkitRunnable() {
            @Override
            public void run() {
                if (item == null || item.isDead()) {
                    this.cancel();
                    return;
                }
                if (method.equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY)) {
                    item.setVelocity(dropTo.clone().subtract(dropFrom).toVector().multiply(0.14d).add(levitate));
                } else if (method.equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY_PACKET)) {
                    PacketManager.sendEntityVelocityPacket(item, dropTo.clone().subtract(dropFrom).toVector().multiply(0.14d).add(levitate));
                }
            }
        }.runTaskTimer(CraftDisplay.getInstance(), 0L, 1L).getTaskId();
        new BukkitRunnable() {
            @Override
            public void run() {
                // After eight ticks the per-tick push is cancelled first, so it cannot override
                // the final placement below.
                Bukkit.getScheduler().cancelTask(taskId);
                if (item == null || item.isDead()) {
                    return;
                }
                if (method.equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY)) {
                    item.setVelocity(new Vector(0, 0, 0));
                    // For real entities the item is stopped, snapped exactly onto the target and
                    // has gravity turned off so it stays there; for the packet method only a
                    // zero-velocity packet is sent.
                    item.teleport(dropTo);
                    item.setGravity(false);
                } else if (method.equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY_PACKET)) {
                    PacketManager.sendEntityVelocityPacket(item, new Vector(0, 0, 0));
                }
            }
        }.runTaskLater(CraftDisplay.getInstance(), 8L);
    }
    
}
