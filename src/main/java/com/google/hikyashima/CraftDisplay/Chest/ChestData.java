/*
 * Tracks each player's chest display by player name: the item entity shown in each slot, the chest
 * location and the player's eye location at creation. Constructing a ChestData registers it in the
 * static chestDatas map and replaces any earlier entry. removeChest drops the entry, and
 * closeChest and both delete methods go through it. Slot items are shown either as real entities,
 * which get removed, or as packet entities, which PacketManager despawns; the config's chest
 * display method is read each time to choose. A second static map keeps each player's on/off
 * choice, which isEnable combines with the global switch, the config default and a permission.
 */
package com.google.hikyashima.CraftDisplay.Chest;

import com.google.hikyashima.CraftDisplay.Config;
import com.google.hikyashima.CraftDisplay.CraftDisplay;
import com.google.hikyashima.CraftDisplay.DisplayData;
import com.google.hikyashima.CraftDisplay.ItemEntityManager;
import com.google.hikyashima.CraftDisplay.ItemProperty;
import com.google.hikyashima.CraftDisplay.PacketManager;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

public class ChestData implements DisplayData {
    @Override
    public ChestData getDisplayData() {
        return this;
    }

    @Override
    public Location getBlockLocation() {
        // Returns a copy so callers cannot move the stored location.
        return chestLocation.clone();
    }

    public void setBlockLocation(Location location) {
        chestLocation = location;
    }

    @Override
    public Item getItem(Integer slot) {
        return chest.get(slot);
    }

    @Override
    public Item setItem(Integer slot, Item item) {
        // Returns the item that was in the slot before, or null; registerItem and throwItem use it
        // to take down the old display.
        return chest.put(slot, item);
    }

    public boolean hasItem(Integer slot) {
        return chest.containsKey(slot);
    }

    public Item removeItem(Integer slot) {
        // Returns null whether or not the slot held an item, so removeItemWithDisplay also returns
        // null in every case.
        if(chest.containsKey(slot)) chest.remove(slot);
        return null;
    }

    @Override
    public Item removeItemWithDisplay(Integer slot) {
        if (chest.containsKey(slot)) {
            if (getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY)) {
                // Entity mode cancels the task id kept in the item's first CraftDisplay metadata
                // value, then removes the entity.
                Bukkit.getScheduler().cancelTask(chest.get(slot).getMetadata("CraftDisplay").get(0).asInt());
                chest.get(slot).remove();
            } else if (getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY_PACKET)) {
                PacketManager.sendDespawnEntityPacket(chest.get(slot));
            }
            return removeItem(slot);
        }
        return null;
    }

    /**
     * Returns a free slot the item will get into.
     * Returns 0 if none.
     */
    public int getNextSlot() {
        // Checks slots 0 to size inclusive, so size + 1 slots. With size 2 and slots 0 and 1
        // filled it returns 2; with 0, 1 and 2 filled it returns 0.
        for(int i=0; i<=size; ++i) if(chest.get(i) == null) return i;
        return 0;
    }

    public int getSize() {
        return size;
    }

    public static void deleteChestData(String player) {
        // Only unregisters the data, and the shown items stay in place.
        if(hasChest(player)) chestDatas.get(player).removeChest();
    }

    public static void deleteChestDataWithDisplay(String player) {
        if(hasChest(player)) {
            // The hasChest check makes the removed data non-null here.
            ChestData chestData = chestDatas.get(player).removeChest();
            // Despawns slots 0 to size, every slot getNextSlot hands out, after unregistering the data.
            for(int i=0; i<=chestData.size; ++i) {
                chestData.removeItemWithDisplay(i);
            }
        }
    }

    protected String player;
    /**
     * Eye location of the player when the data was created.
     */
    protected Location playerLocation;
    protected Location chestLocation;
    protected int size;
    /**
     * Maps slot index to the item entity shown for it.
     */
    protected Map<Integer, Item> chest;
    protected boolean didPickedFromChest;
    /**
     * Holds an explicit per-player choice; a player with no entry falls back to the config default
     * in isEnable.
     */
    protected static HashMap<String, Boolean> availabilityForPlayer = new HashMap<>();
    protected static HashMap<String, ChestData> chestDatas = new HashMap<>();

    public ChestData(Player player, Location location, int size) {
        this.player = player.getName();
        this.playerLocation = player.getEyeLocation();
        this.chestLocation = location;
        this.size = size;
        this.didPickedFromChest = false;
        chest = new HashMap<>(size);
        // Overwrites any earlier data for the same player without despawning its items.
        chestDatas.put(player.getName(), this);
    }

    public static ChestData getDisplayData(String player) {
        return chestDatas.get(player);
    }

    public static boolean hasChest(String player) {
        return chestDatas.containsKey(player);
    }

    public void closeChest() {
        // Removes whatever data is registered under this player's name, and nothing happens if
        // none is.
        ChestData chestData = removeChest();
        if(chestData == null) return;
        // Items are taken down 6 ticks later, and the display method is read when the task runs.
        new BukkitRunnable() {
            public void run() {
                for(Item item : chestData.chest.values()) {
                    if(getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY)) item.remove();
                    else if(getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY_PACKET)) PacketManager.sendDespawnEntityPacket(item);
                }
            }
        }.runTaskLater(CraftDisplay.getInstance(), 6);
    }

    public ChestData removeChest() {
        return chestDatas.remove(player);
    }

    public void registerItem(int slot, Item item) {
        Item previousItem = setItem(slot, item);
        if(getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY)) {
            if(previousItem != null) previousItem.remove();
            // A pickup delay of Short.MAX_VALUE ticks keeps players from picking up the display
            // entity.
            item.setPickupDelay(Short.MAX_VALUE);
        } else if(getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY_PACKET)) {
            if(previousItem != null) PacketManager.sendDespawnEntityPacket(previousItem);
        }
        // Tags the item with CraftDisplay metadata whose value is 0.
        item.setMetadata("CraftDisplay", new FixedMetadataValue(CraftDisplay.getInstance(), 0));
    }

    public void throwItem(int slot, Item item, Location dropTo) {
        Item previousItem = setItem(slot, item);
        if(getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY)) {
            if(previousItem != null) previousItem.remove();
            item.setPickupDelay(Short.MAX_VALUE);
        } else if(getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY_PACKET)) {
            if(previousItem != null) PacketManager.sendDespawnEntityPacket(previousItem);
        }
        item.setMetadata("CraftDisplay", new FixedMetadataValue(CraftDisplay.getInstance(), 0));
        // Registers the item like registerItem does, then hands it to
        // ItemEntityManager.attractItem with the drop location.
        ItemEntityManager.attractItem(getItemDisplayMethod(), item, dropTo);
    }

    public static void enable(Player player) {
        availabilityForPlayer.put(player.getName(), true);
    }

    public static void disable(Player player) {
        availabilityForPlayer.put(player.getName(), false);
        // Disabling also unregisters the player's current chest data.
        deleteChestData(player.getName());
    }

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
        if(!Config.getInstance().getChestDisplayEnabled()) return false;
        // The global switch, then the player's stored choice or the default, then the permission
        // must all pass. With the display on, no stored choice, default true and the permission
        // held, it returns true, while a stored false returns false.
        return (availabilityForPlayer.containsKey(player.getName()) ? availabilityForPlayer.get(player.getName()) : Config.getInstance().getChestDisplayEnabledWithDefault()) && player.hasPermission("craftdisplay.general.chest");
    }

    public static ItemProperty.ItemDisplayMethod getItemDisplayMethod() {
        return Config.getInstance().getChestDisplayItemDisplayMethod();
    }
}
