/*
 * Keeps per-player crafting-table display state in static maps keyed by player name: the table's
 * location, a slot-to-entity map of floating item entities, and a set of players who turned the
 * display off. spawnItem drops a copy of one grid slot's stack near the table and starts a
 * repeating task that keeps it alive. It stores that task id as "CraftDisplay" metadata on the
 * entity, and removeItem reads the id back to cancel the task before deleting the entity.
 * checkTable compares the grid with the displayed entities slot by slot and respawns any that
 * differ, and craft hands off to Old_CraftingTableEffect for the crafting animation.
 */
package com.google.hikyashima.CraftDisplay.CraftingTable;

import com.google.hikyashima.CraftDisplay.CraftDisplay;
import com.google.hikyashima.CraftDisplay.Util;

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

public class Old_CraftingTableData {
    static Map<String, Location> crafting = new HashMap<>();
    static Map<String, HashMap<Integer, Item>> table = new HashMap<>();

    /**
     * Names in this set make Old_CraftingTableManager.startOperation return without setting up a
     * display.
     */
    static Set<String> disabledPlayer = new HashSet<>();

    public static Location getTableLocation(String player){
        return crafting.get(player);
    }

    /**
     * A null location leaves the map unchanged and just returns the current entry; otherwise the
     * previous location is returned, or null if there was none.
     */
    public static Location setTableLocation(String player, Location tableLocation){
        if(tableLocation == null){
            return crafting.get(player);
        }else {
            return crafting.put(player, tableLocation);
        }
    }

    public static Location removeTableLocation(String player){
        return crafting.remove(player);
    }

    public static HashMap<Integer, Item> getTable(String player){
        return table.get(player);
    }

    public static HashMap<Integer, Item> setTable(String player, HashMap<Integer, Item> tableItem){
        return table.put(player, tableItem);
    }

    public static boolean hasTable(String player){
        return table.containsKey(player);
    }

    /**
     * Slots 0 to 9 cover the result slot and the nine grid slots. With doItemRemove false the
     * entities stay in the world, which Old_CraftingTableEffect relies on to animate them after
     * the map entry is dropped.
     */
    public static void removeTable(String player, boolean doItemRemove){
        if(!hasTable(player)){
            return;
        }
        if(doItemRemove){
            for(int i = 0; i <= 9; i++){
                removeItem(player, i);
            }
        }
        table.remove(player);
    }

    public static Item getItem(String player, Integer slot){
        if(!hasTable(player)){
            return null;
        }
        return table.get(player).get(slot);
    }
    static boolean setItem(String player, Integer slot, Item item){
        if(!hasTable(player)){
            return false;
        }
        return true;
    }

    public static boolean hasItem(String player, Integer slot){
        if(!hasTable(player)){
            return false;
        }
        return table.get(player).containsKey(slot);
    }

    /**
     * Returns null when the player has no map. An entity tagged with "CraftDisplay" metadata has
     * its keep-alive task cancelled first, so the scheduler does not keep touching a removed
     * entity.
     */
    public static HashMap<Integer, Item> removeItem(String player, Integer slot){
        if(!hasTable(player)){
            return null;
        }
        Item item = getTable(player).remove(slot);
        if(item != null && item.hasMetadata("CraftDisplay")){
            Bukkit.getScheduler().cancelTask(item.getMetadata("CraftDisplay").get(0).asInt());
            item.remove();
        }
        return getTable(player);
    }



    /**
     * Clears both entities and location; startOperation calls this before recording a new table,
     * and stopOperation calls it to end one.
     */
    public static void deleteData(String player){
        removeTable(player, true);
        removeTableLocation(player);
    }

    public static void enable(String player){
        disabledPlayer.remove(player);
    }

    public static void disable(String player){
        disabledPlayer.add(player);
    }

    /**
     * Returns the new state: true means the display was just re-enabled, false means it was just
     * disabled.
     */
    public static boolean toggleAvailability(String player){
        if(isDisabled(player)){
            enable(player);
            return true;
        }
        disable(player);
        return false;
    }

    public static boolean isDisabled(String player){
        return disabledPlayer.contains(player);
    }

    /**
     * Any entity already shown for the slot is removed first, and an empty slot stops the method
     * right after, so this call also clears a slot's display.
     */
    public static void spawnItem(final Player player, CraftingInventory inventory, Integer slot){
        HashMap<Integer, Item> table = getTable(player.getName());
        if(table != null && table.get(slot) != null){
            removeItem(player.getName(), slot);
        }
        ItemStack itemStack = inventory.getItem(slot);
        if(itemStack == null) return;
        Location spawnLoc = Util.getSlotLocation(getTableLocation(player.getName()), player.getLocation(), slot);

        final Item item = spawnLoc.getWorld().dropItem(spawnLoc, itemStack);
        // 32767 keeps the displayed item from being picked up
        item.setPickupDelay(Short.MAX_VALUE);
        item.setVelocity(new Vector(0, 0, 0));

        // keep resetting the age so the displayed item never despawns
        int taskId = new BukkitRunnable() {
            @Override
            public void run() {
                item.setTicksLived(1);
            }
        }.runTaskTimer(CraftDisplay.getInstance(), 0, 100).getTaskId();

        item.setMetadata("CraftDisplay", new FixedMetadataValue(CraftDisplay.getInstance(), taskId));
        setItem(player.getName(), slot, item);

    }

    /**
     * Slot 0 is the result slot and is only cleared, never displayed. For slots 1 to 9, a filled
     * slot with no entity gets one, and a slot whose entity stack differs from the grid is
     * respawned. For example, when slot 3 is emptied, equals(null) is false, so spawnItem removes
     * the old entity and returns on the empty stack. When both sides are empty, spawnItem finds
     * nothing and returns.
     */
    public static HashMap<Integer, Item> checkTable(Player player, CraftingInventory inventory) {
        if(inventory.getItem(0) == null){
            removeItem(player.getName(), 0);
        }
        for (int i = 1; i <= 9; i++) {
            ItemStack invItem = inventory.getItem(i);
            Item tableItem = getItem(player.getName(), i);
            if (invItem != null && tableItem == null) {
                spawnItem(player, inventory, i);
            } else if (tableItem != null) {
                ItemStack tableIS = tableItem.getItemStack();
                if(!tableIS.equals(invItem)){
                    spawnItem(player, inventory, i);
                }
            } else {
                spawnItem(player, inventory, i);
            }
        }
        return getTable(player.getName());
    }
    /**
     * The inventory is passed to the effect's constructor, which keeps only the player.
     */
    public static HashMap<Integer, Item> craft(Player player, CraftingInventory inventory, ItemStack itemStack){
        Old_CraftingTableEffect ce = new Old_CraftingTableEffect(player, inventory);
        ce.craft(itemStack);
        return getTable(player.getName());
    }
}
