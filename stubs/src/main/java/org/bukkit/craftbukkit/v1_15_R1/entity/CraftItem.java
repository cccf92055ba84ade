/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1.entity;

import net.minecraft.server.v1_15_R1.EntityItem;

import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_15_R1.inventory.CraftItemStack;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftItem extends CraftEntity implements Item {
    private int pickupDelay = 10;

    public CraftItem(CraftWorld world, EntityItem entity) {
        super(world, entity);
    }

    @Override
    public EntityItem getHandle() {
        return (EntityItem) entity;
    }

    @Override
    public ItemStack getItemStack() {
        // A copy, so changing it leaves the dropped item unchanged, whereas Bukkit returns a
        // mirror that writes through.
        return CraftItemStack.asBukkitCopy(getHandle().getItemStack());
    }

    @Override
    public void setItemStack(ItemStack stack) {
        getHandle().setItemStack(CraftItemStack.asNMSCopy(stack));
    }

    @Override
    public void setPickupDelay(int delay) {
        pickupDelay = delay;
    }

    @Override
    public EntityType getType() {
        return EntityType.DROPPED_ITEM;
    }

    @Override
    public String describe() {
        return super.describe() + " item " + getItemStack() + " pickup delay " + pickupDelay;
    }
}
