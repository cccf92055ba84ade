/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1.entity;

import net.minecraft.server.v1_15_R1.Entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_15_R1.inventory.CraftEntityEquipment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.EntityEquipment;

public abstract class CraftLivingEntity extends CraftEntity implements LivingEntity {
    protected CraftEntityEquipment equipment = new CraftEntityEquipment(null);
    private boolean ai = true;

    public CraftLivingEntity(CraftWorld world, Entity entity) {
        super(world, entity);
    }

    @Override
    public Location getEyeLocation() {
        // Adds 1.62 for every type, where Bukkit uses each entity's own eye height.
        return getLocation().add(0, 1.62, 0);
    }

    @Override
    public EntityEquipment getEquipment() {
        return equipment;
    }

    @Override
    public void setAI(boolean ai) {
        this.ai = ai;
    }

    @Override
    public boolean hasAI() {
        return ai;
    }
}
