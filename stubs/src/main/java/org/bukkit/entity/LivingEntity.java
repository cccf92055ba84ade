/* Part of the stand-in server (stubs/): a plain stand-in for the Bukkit API, not the game. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;

public interface LivingEntity extends Entity {
    Location getEyeLocation();

    EntityEquipment getEquipment();

    void setAI(boolean ai);

    boolean hasAI();
}
