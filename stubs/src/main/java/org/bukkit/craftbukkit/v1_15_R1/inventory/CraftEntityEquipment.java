/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * A main hand and a helmet; a player's main hand is slot 0 of its inventory. Empty reads as AIR.
 */
public class CraftEntityEquipment implements EntityEquipment {
    private final PlayerInventory inventory;
    private ItemStack mainHand;
    private ItemStack helmet;

    public CraftEntityEquipment(PlayerInventory inventory) {
        this.inventory = inventory;
    }

    private static ItemStack orAir(ItemStack item) {
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }

    private static ItemStack copy(ItemStack item) {
        return item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    @Override
    public ItemStack getItemInMainHand() {
        return orAir(inventory != null ? inventory.getItem(0) : mainHand);
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        if (inventory != null) {
            inventory.setItem(0, copy(item));
        } else {
            mainHand = copy(item);
        }
    }

    @Override
    public ItemStack getItemInHand() {
        return getItemInMainHand();
    }

    @Override
    public void setItemInHand(ItemStack stack) {
        setItemInMainHand(stack);
    }

    @Override
    public ItemStack getHelmet() {
        return orAir(helmet);
    }

    @Override
    public void setHelmet(ItemStack helmet) {
        this.helmet = copy(helmet);
    }
}
