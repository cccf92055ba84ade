/*
 * Plays the crafting animation for one player's table. It snapshots that player's displayed
 * ingredient entities, detaches them from Old_CraftingTableData without removing them, shows
 * enchanting particles above the table, and repeatedly pulls the ingredients toward the table.
 * After 20 ticks it deletes the ingredients, stops the pull task, and pops the crafted result up
 * from the table for 40 ticks before removing it too.
 */
package com.google.hikyashima.CraftDisplay.CraftingTable;

import com.google.hikyashima.CraftDisplay.Compatibilize;
import com.google.hikyashima.CraftDisplay.CraftDisplay;
import com.google.hikyashima.CraftDisplay.ParticleEffect;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class Old_CraftingTableEffect {

    private Player player;

    public Old_CraftingTableEffect(Player player, CraftingInventory inventory){
        this.player = player;
    }

    public void craft(final ItemStack result){

        // Copying before removeTable(..., false) keeps these entity references usable here after
        // the player's entry is dropped from the shared map.
        final HashMap<Integer, Item> table;
        if(Old_CraftingTableData.hasTable(player.getName())) {
            table = new HashMap<>(Old_CraftingTableData.getTable(player.getName()));
        }else {
            table = new HashMap<>();
        }
        Old_CraftingTableData.removeTable(player.getName(), false);


        final Location tableLoc = Old_CraftingTableData.getTableLocation(player.getName());


        if(Compatibilize.isUnder1_9()){
            ParticleEffect effect = new ParticleEffect(ParticleEffect.ParticleType.ENCHANTMENT_TABLE, 1, 16, 3);
            effect.sendToLocation(tableLoc);

        }else {
            tableLoc.getWorld().spawnParticle(Particle.ENCHANTMENT_TABLE, tableLoc.clone().add(0, 1, 0), 16);

        }

        // pull the displayed ingredients towards the table
        final int taskId = new BukkitRunnable() {
            @Override
            public void run() {
                if(table == null || tableLoc == null) return;
                // Runs at once and then every 4 ticks, and each pass aims the item straight at the
                // table at a fixed speed. An item at +1 on x from the table gets a velocity of
                // (-0.11, 0, 0) blocks per tick and is re-aimed on the next pass. Clearing gravity
                // on newer servers stops it sinking, and resetting lived ticks keeps it from
                // despawning meanwhile.
                for (int i = 1; i <= 9; i++) {
                    final Item item = table.get(i);
                    if (item == null || item.isDead()) continue;
                    item.setTicksLived(1);
                    if (!Compatibilize.isUnder1_10()) {
                        item.setGravity(false);
                    }
                    item.setVelocity(tableLoc.clone().subtract(item.getLocation().clone()).toVector().normalize().multiply(0.11));

                }
            }
        }.runTaskTimer(CraftDisplay.getInstance(), 0, 4).getTaskId();

        // Fires 20 ticks later and ends the pull.
        new BukkitRunnable() {
            @Override
            public void run() {
                for(int i = 1; i <= 9; i++) {
                    Item item = table.get(i);
                    if(item == null || item.isDead()) continue;
                    // Each ingredient's own keep-alive task, whose id spawnItem stored as
                    // metadata, is cancelled before the entity is removed.
                    Bukkit.getScheduler().cancelTask(item.getMetadata("CraftDisplay").get(0).asInt());
                    item.remove();
                }
                Bukkit.getScheduler().cancelTask(taskId);
                final Item item = tableLoc.getWorld().dropItem(tableLoc.clone().add(0, 1, 0), result);
                item.setVelocity(new Vector(0, 0.25, 0));
                item.setPickupDelay(Short.MAX_VALUE);
                item.setTicksLived(1);
                // The metadata marks the result so Old_EventManager blocks merging and hopper
                // pickup of it; the stored value is the id of the pull task already cancelled
                // above.
                item.setMetadata("CraftDisplay", new FixedMetadataValue(CraftDisplay.getInstance(), taskId));
                if(Compatibilize.isUnder1_14()) tableLoc.getWorld().playEffect(tableLoc, Effect.STEP_SOUND, result.getTypeId());
                Compatibilize.playSound(tableLoc, "ENTITY_ITEM_PICKUP", 1.0F, 1.0F);

                // The result is shown for 40 ticks, then removed.
                new BukkitRunnable(){
                    @Override
                    public void run() {
                        item.remove();
                    }
                }.runTaskLater(CraftDisplay.getInstance(), 40);
            }
        }.runTaskLater(CraftDisplay.getInstance(), 20);
    }
}
