/* Part of the stand-in server (stubs/): a plain stand-in for the Bukkit API, not the game. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

/**
 * Declares only part of Bukkit's Entity, which also extends Nameable and PersistentDataHolder.
 */
public interface Entity extends Metadatable, CommandSender {
    Location getLocation();

    void setVelocity(Vector velocity);

    Vector getVelocity();

    boolean isOnGround();

    World getWorld();

    boolean teleport(Location location);

    int getEntityId();

    void remove();

    boolean isDead();

    void setTicksLived(int value);

    EntityType getType();

    String getCustomName();

    void setCustomName(String name);

    void setCustomNameVisible(boolean flag);

    boolean isCustomNameVisible();

    void setGravity(boolean gravity);

    boolean hasGravity();

    void setSilent(boolean flag);

    boolean isSilent();
}
