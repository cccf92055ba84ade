package com.google.hikyashima.CraftDisplay.AnvilDisplay;

import com.google.hikyashima.CraftDisplay.Config;
import com.google.hikyashima.CraftDisplay.CraftDisplay;
import com.google.hikyashima.CraftDisplay.Util;

import org.bukkit.GameMode;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.Repairable;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Static entry points that create, update and remove each player's anvil display in response to
 * events.
 */
public class AnvilListener {
    /**
     * This initializes {@link AnvilData}
     * @param player This must not be {@code null}
     * @param block This must not be {@code null}
     * @throws IllegalArgumentException If player or block is {@code null}
     * @see Player
     * @see Block
     */
    public static void startOperation(Player player, Block block) {
        // The config check runs before the null checks, so nothing is thrown while anvil display
        // is off.
        if(!Config.getInstance().getAnvilDisplayEnabled()) return;

        if (player == null) throw new IllegalArgumentException("Player cannot be null!");
        if (block == null) throw new IllegalArgumentException("Chest cannot be null!");
        if(!AnvilData.isEnable(player)) return;

        Block uponBlock = block.getRelative(BlockFace.UP);
        // No display is created unless the block above the anvil can be used for it.
        if(!Util.isAvailableAsUpon(uponBlock.getType())) return;
        new AnvilData(player, block);
    }

    /**
     * Stop using {@link AnvilData}
     * @param player This must not be {@code null}
     * @see Player
     */
    public static void stopOperation(Player player) {
        AnvilData.removeAnvilDataWithDisplay(player.getName());
    }

    /**
     * Stop using {@link AnvilData}
     * @param player name of the player
     * @see #stopOperation(Player)
     */
    public static void stopOperation(String player) {
        AnvilData.removeAnvilData(player);
    }

    /**
     * Removes the display tied to this block, along with its items. Does nothing if no display is
     * tied to it.
     */
    public static void stopOperation(Block block) {
        AnvilData anvilData = AnvilData.getDisplayData(block);
        if(anvilData != null) anvilData.removeAnvilWithDisplay();
    }

    /**
     * Detect if a player has clicked items in an anvil inventory
     * @param e event to know if the click occurred and fetch the players
     */
    public static void onClickItem(InventoryClickEvent e) {
        if(!(e.getInventory() instanceof AnvilInventory)) return;
        if(!(e.getWhoClicked() instanceof Player)) return;
        if(!AnvilData.hasAnvil(e.getWhoClicked().getName())) return;

        //If the player clicked the result slot.
        if(e.getRawSlot() == 2) {
            repairCheck(e);
        }

        // The check runs one tick later because the click event fires before the inventory
        // changes.
        new BukkitRunnable() {
            public void run() {
                //Check the data of the player if the data exists
                if(AnvilData.hasAnvil(e.getWhoClicked().getName())) AnvilData.getDisplayData(e.getWhoClicked().getName()).check((AnvilInventory) e.getInventory());
            }
        }.runTaskLater(CraftDisplay.getInstance(), 1l);
    }

    /**
     * The repair animation runs only with both inputs present, a repairable result, and enough
     * levels or creative mode. Callers must make sure the player has anvil data, as onClickItem
     * does.
     */
    public static void repairCheck(InventoryClickEvent e) {
        Player p = (Player) e.getWhoClicked();
        AnvilInventory inv = (AnvilInventory) e.getInventory();
        ItemStack repairing = inv.getItem(0);
        ItemStack material = inv.getItem(1);
        // The clicked slot is the result slot, so the current item is the result.
        ItemStack result = e.getCurrentItem();

        if(repairing == null || material == null) {
            //Required items are not present
            return;
        }

        if(result == null) {
            //Result item is not present
            return;
        }

        ItemMeta meta = result.getItemMeta();
        if(meta == null || !(meta instanceof Repairable)) {
            //Result item is not repairable
            return;
        }

        Repairable repairable = (Repairable)meta;
        int repairCost = repairable.getRepairCost();
        if(p.getLevel() < repairCost && !p.getGameMode().equals(GameMode.CREATIVE)) {
            //The player does not have enough level
            return;
        }

        //The player must pass all conditions to be here
        AnvilData.getDisplayData(e.getWhoClicked().getName()).repair(e);
    }

    /**
     * Close the anvil
     */
    public static void closeAnvil(Player p) {
        AnvilData.closeAnvil(p.getName());
    }
}
