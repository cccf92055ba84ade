/*
 * Routes Bukkit events to the per-station listener classes for crafting tables, chests, furnaces,
 * enchanting tables and anvils. A right-click on a block either starts a display operation or,
 * when the player sneaks with an empty main hand, runs that station's toggle command as the
 * player. Inventory click, drag and close events go to a listener only when that listener's data
 * class reports the player by name, so each station keeps its own per-player state. Quitting,
 * placing a block on top of a station, and breaking a station stop operations. Entities tagged
 * with "CraftDisplay" metadata are kept from merging, hopper pickup and interaction, and are
 * removed on chunk unload.
 */
package com.google.hikyashima.CraftDisplay;

import com.google.hikyashima.CraftDisplay.AnvilDisplay.AnvilData;
import com.google.hikyashima.CraftDisplay.AnvilDisplay.AnvilListener;
import com.google.hikyashima.CraftDisplay.Chest.ChestData;
import com.google.hikyashima.CraftDisplay.Chest.ChestListener;
import com.google.hikyashima.CraftDisplay.CraftingTable.CraftingTableData;
import com.google.hikyashima.CraftDisplay.CraftingTable.CraftingTableListener;
import com.google.hikyashima.CraftDisplay.EnchantTableDisplay.EnchantTableData;
import com.google.hikyashima.CraftDisplay.EnchantTableDisplay.EnchantTableListener;
import com.google.hikyashima.CraftDisplay.Furnace.FurnaceData;
import com.google.hikyashima.CraftDisplay.Furnace.FurnaceListener;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.ItemMergeEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.FurnaceBurnEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.EnchantingInventory;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class EventManager implements Listener {
    /**
     * Names of players who just sneak-clicked; each entry is removed one tick later, so any
     * further interact event in the same tick, such as the one fired for the other hand, is
     * ignored.
     */
    private static Set<String> cooldown = new HashSet<>();
    
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onRightClickBlock(PlayerInteractEvent e) {
        // Only right-clicks on a block matter; air clicks and left-clicks return here.
        if (!e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            return;
        }
        Block block = e.getClickedBlock();
        if (block == null) {
            return;
        }
        Player p = e.getPlayer();
        // The cooldown check comes before both branches, so it blocks normal operations as well as
        // toggles during that tick.
        if (cooldown.contains(p.getName())) {
            return;
        }
        // Players that Compatibilize.isVanished reports are skipped entirely.
        if (Compatibilize.isVanished(p)) {
            return;
        }
        // The sneaking branch always returns, so a sneaking player never starts an operation, even
        // when holding an item.
        if (e.getPlayer().isSneaking()) {
            ItemStack itemInHand = e.getPlayer().getEquipment().getItemInMainHand();
            if (itemInHand.getType().equals(Material.AIR)) {
                // Both the command and the general permission for the station are needed; the
                // toggle then runs as a command dispatched by the player.
                if (block.getType().equals(Material.CRAFTING_TABLE)
                        && p.hasPermission("craftdisplay.command.crafting_table")
                        && p.hasPermission("craftdisplay.general.crafting_table")) {
                    Bukkit.dispatchCommand(p, "craftdisplay crafting_table toggle");
                } else if ((block.getType().equals(Material.CHEST) || block.getType().equals(Material.TRAPPED_CHEST) || block.getType().equals(Material.ENDER_CHEST))
                        && p.hasPermission("craftdisplay.command.chest")
                        && p.hasPermission("craftdisplay.general.chest")) {
                    Bukkit.dispatchCommand(p, "craftdisplay chest toggle");
                } else if (block.getType().equals(Material.FURNACE)
                        && p.hasPermission("craftdisplay.command.furnace")
                        && p.hasPermission("craftdisplay.general.furnace")) {
                    Bukkit.dispatchCommand(p, "craftdisplay furnace toggle");
                } else if (block.getType().equals(Material.ENCHANTING_TABLE)
                        && p.hasPermission("craftdisplay.command.enchanting_table")
                        && p.hasPermission("craftdisplay.general.enchanting_table")) {
                    Bukkit.dispatchCommand(p, "craftdisplay enchanting_table toggle");
                } else if (block.getType().equals(Material.ANVIL)
                        && p.hasPermission("craftdisplay.command.anvil")
                        && p.hasPermission("craftdisplay.general.anvil")) {
                    Bukkit.dispatchCommand(p, "craftdisplay anvil toggle");
                }
                // The cooldown is set for every sneaking empty-hand click, even on a block that
                // matched none of the stations above.
                cooldown.add(p.getName());
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        cooldown.remove(p.getName());
                    }
                }.runTaskLater(CraftDisplay.getInstance(), 1L);
            }
            return;
        }
        // Only plain ANVIL starts an operation here, while placement and breaking below also match
        // CHIPPED_ANVIL and DAMAGED_ANVIL.
        if (block.getType().equals(Material.CRAFTING_TABLE)) {
            CraftingTableListener.startOperation(p, block);
        } else if (block.getType().equals(Material.CHEST) || block.getType().equals(Material.TRAPPED_CHEST) || block.getType().equals(Material.ENDER_CHEST)) {
            ChestListener.startOperation(p, block, 3);
        } else if (block.getType().equals(Material.FURNACE)) {
            FurnaceListener.startOperation(p, block);
        } else if (block.getType().equals(Material.ENCHANTING_TABLE)) {
            EnchantTableListener.startOperation(p, block);
        } else if (block.getType().equals(Material.ANVIL)) {
            AnvilListener.startOperation(p, block);
        }
    }
    
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onClickItem(InventoryClickEvent e) {
        // CraftItemEvent is a subclass of InventoryClickEvent and so also arrives here; it is left
        // to onCraftItem.
        if (e instanceof CraftItemEvent) {
            return;
        }
        // Checks run in order and the first match handles the click; the chest check tests no
        // inventory type, so every click by a player with chest data goes to ChestListener.
        if (CraftingTableData.hasTable(e.getWhoClicked().getName()) && e.getInventory() instanceof CraftingInventory) {
            CraftingTableListener.onClickItem(e);
            return;
        }
        if (ChestData.hasChest(e.getWhoClicked().getName())) {
            ChestListener.onClickItem(e);
            return;
        }
        if (FurnaceData.hasFurnace(e.getWhoClicked().getName()) && e.getInventory() instanceof FurnaceInventory) {
            FurnaceListener.onClickItem(e);
            return;
        }
        if (EnchantTableData.hasEnchTable(e.getWhoClicked().getName()) && e.getInventory() instanceof EnchantingInventory) {
            EnchantTableListener.onClickItem(e);
            return;
        }
        if (AnvilData.hasAnvil(e.getWhoClicked().getName()) && e.getInventory() instanceof AnvilInventory) {
            AnvilListener.onClickItem(e);
            return;
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onCraftItem(CraftItemEvent e) {
        CraftingTableListener.onCraftItem(e);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onFurnaceBurn(FurnaceBurnEvent e) {
        FurnaceListener.onFurnaceBurn(e);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onFurnaceSmeltItem(FurnaceSmeltEvent e) {
        FurnaceListener.onSmeltItem(e);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onEnchantItem(EnchantItemEvent e) {
        EnchantTableListener.enchant(e);
    }

    /**
     * Default priority; any drag in a crafting inventory goes to CraftingTableListener without
     * checking for table data, otherwise only players with chest data are handled.
     */
    @EventHandler(ignoreCancelled = true)
    public void onDragItem(InventoryDragEvent e) {
        if (e.getInventory() instanceof CraftingInventory) {
            CraftingTableListener.onDragItem(e);
        } else if (ChestData.hasChest(e.getWhoClicked().getName())) {
            ChestListener.onDragItem(e);
        }
    }
    
    /**
     * Each station is checked on its own rather than with else-if, so one close event can end
     * several operations; the chest one ends on any inventory close.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInventoryClose(InventoryCloseEvent e) {
        // The closing HumanEntity is cast to Player to get the name used as the data key.
        Player p = (Player) e.getPlayer();
        if (CraftingTableData.hasTable(p.getName())) {
            if (e.getInventory() instanceof CraftingInventory) {
                CraftingTableListener.onInventoryClose(p);
            }
        }
        if (ChestData.hasChest(p.getName())) {
            ChestListener.closeChest(p);
        }
        if (FurnaceData.hasFurnace(p.getName())) {
            if (e.getInventory() instanceof FurnaceInventory) {
                FurnaceListener.closeFurnace(p);
            }
        }
        if (EnchantTableData.hasEnchTable(p.getName())) {
            if (e.getInventory() instanceof EnchantingInventory) {
                EnchantTableListener.closeEnchantTable(p);
            }
        }
        if (AnvilData.hasAnvil(p.getName())) {
            if (e.getInventory() instanceof AnvilInventory) {
                AnvilListener.closeAnvil(p);
            }
        }
    }
    
    /**
     * Every operation the player still has is stopped, since each check is a separate if and not
     * an else-if.
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        if (CraftingTableData.hasTable(p.getName())) {
            CraftingTableListener.stopOperation(p);
        } if (ChestData.hasChest(p.getName())) {
            ChestListener.stopOperation(p);
        } if (FurnaceData.hasFurnace(p.getName())) {
            FurnaceListener.stopOperation(p);
        } if (EnchantTableData.hasEnchTable(p.getName())) {
            EnchantTableListener.stopOperation(p);
        } if (AnvilData.hasAnvil(p.getName())) {
            AnvilListener.stopOperation(p);
        }
    }
    
    /**
     * Runs at LOWEST priority; the merge is cancelled when either the merging item or its target
     * carries the display tag.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onItemMerge(ItemMergeEvent e) {
        if (e.getEntity().hasMetadata("CraftDisplay")) {
            e.setCancelled(true);
        }
        if (e.getTarget().hasMetadata("CraftDisplay")) {
            e.setCancelled(true);
        }
    }
    
    /**
     * Stops hoppers and similar inventories from picking up display items.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onItemHopped(InventoryPickupItemEvent e) {
        Item item = e.getItem();
        if (item.hasMetadata("CraftDisplay")) {
            e.setCancelled(true);
        }
    }
    
    /**
     * The block under the placed one is the one checked, so putting a block on top of a station
     * stops the display above it; chests are not matched here.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockPlaced(BlockPlaceEvent e) {
        Block block = e.getBlock().getRelative(BlockFace.DOWN);
        if (block.getType().equals(Material.CRAFTING_TABLE)) {
            CraftingTableListener.stopOperation(block);
        } else if (block.getType().equals(Material.FURNACE)) {
            FurnaceListener.stopOperation(block);
        } else if (block.getType().equals(Material.ENCHANTING_TABLE)) {
            EnchantTableListener.stopOperation(block);
        } else if (block.getType().equals(Material.ANVIL) || block.getType().equals(Material.CHIPPED_ANVIL) || block.getType().equals(Material.DAMAGED_ANVIL)) {
            AnvilListener.stopOperation(block);
        }
    }

    /**
     * Crafting tables and furnaces go through onBlockBreak, while enchanting tables and all three
     * anvil states stop their operation by block.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockDestroyed(BlockBreakEvent e) {
        Block block = e.getBlock();
        if (block.getType().equals(Material.CRAFTING_TABLE)) {
            CraftingTableListener.onBlockBreak(block);
        } else if (block.getType().equals(Material.FURNACE)) {
            FurnaceListener.onBlockBreak(block);
        } else if (block.getType().equals(Material.ENCHANTING_TABLE)) {
            EnchantTableListener.stopOperation(block);
        } else if (block.getType().equals(Material.ANVIL) || block.getType().equals(Material.CHIPPED_ANVIL) || block.getType().equals(Material.DAMAGED_ANVIL)) {
            AnvilListener.stopOperation(block);
        }
    }
    
    /**
     * Right-clicks on armor stands carrying the display tag are cancelled at LOWEST priority,
     * before later handlers act on them.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onArmorStandRightClick(PlayerInteractAtEntityEvent e) {
        if (!e.getRightClicked().getType().equals(EntityType.ARMOR_STAND)) {
            return;
        }
        if (!e.getRightClicked().hasMetadata("CraftDisplay")) {
            return;
        }
        e.setCancelled(true);
    }
    
    /**
     * Tagged display entities are removed when their chunk unloads, so they are not left behind in
     * the chunk.
     */
    @EventHandler
    public void onChunkUnload(ChunkUnloadEvent e) {
        for (Entity entity : e.getChunk().getEntities()) {
            if (entity.hasMetadata("CraftDisplay")) {
                entity.remove();
            }
        }
    }
    
}
