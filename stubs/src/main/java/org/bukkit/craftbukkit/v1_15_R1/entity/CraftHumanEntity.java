/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1.entity;

import net.minecraft.server.v1_15_R1.Entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_15_R1.inventory.CraftEntityEquipment;
import org.bukkit.craftbukkit.v1_15_R1.inventory.CraftInventoryPlayer;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public abstract class CraftHumanEntity extends CraftLivingEntity implements HumanEntity {
    private final String name;
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer();
    private ItemStack cursor;
    private InventoryView openView;
    private GameMode mode = GameMode.SURVIVAL;

    public CraftHumanEntity(CraftWorld world, Entity entity, String name) {
        super(world, entity);
        this.name = name;
        this.equipment = new CraftEntityEquipment(inventory);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * The open view, or null when none is open.
     */
    @Override
    public InventoryView getOpenInventory() {
        // Bukkit never gives null here but the human's own crafting view.
        return openView;
    }

    public void openView(InventoryView view) {
        closeInventory();
        openView = view;
    }

    /**
     * Fires InventoryCloseEvent, then closes the view.
     */
    @Override
    public void closeInventory() {
        if (openView != null) {
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(openView));
            openView = null;
        }
    }

    @Override
    public ItemStack getItemOnCursor() {
        return cursor;
    }

    @Override
    public void setItemOnCursor(ItemStack item) {
        // Keeps the caller's stack itself, where Bukkit stores a copy.
        cursor = item == null || item.getAmount() <= 0 ? null : item;
    }

    @Override
    public GameMode getGameMode() {
        return mode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        this.mode = mode;
    }
}
