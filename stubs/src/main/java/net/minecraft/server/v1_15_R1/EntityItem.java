/* Part of the stand-in server (stubs/): plain stand-ins for the game classes that the plug-in reaches by reflection, not the game. */
package net.minecraft.server.v1_15_R1;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftItem;

public class EntityItem extends Entity {
    private ItemStack itemStack;

    public EntityItem(World world, double x, double y, double z, ItemStack itemStack) {
        super(world);
        setPosition(x, y, z);
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public void setItemStack(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    @Override
    public ItemStack getItemStackForPackets() {
        return itemStack;
    }

    @Override
    public CraftEntity getBukkitEntity() {
        if (bukkitEntity == null) {
            bukkitEntity = new CraftItem(world.getWorld(), this);
        }
        return bukkitEntity;
    }
}
