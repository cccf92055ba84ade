/* Part of the stand-in server (stubs/): a plain stand-in for the Bukkit API, not the game. */
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Declares only part of Bukkit's World interface, including just four of the many spawnParticle
 * overloads that Bukkit's World has.
 */
public interface World {
    String getName();

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);

    Chunk getChunkAt(int x, int z);

    Chunk getChunkAt(Location location);

    List<Player> getPlayers();

    List<Entity> getEntities();

    Collection<Entity> getEntitiesByClasses(Class<?>... classes);

    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);

    Item dropItem(Location location, ItemStack item);

    Entity spawnEntity(Location location, EntityType type);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void playEffect(Location location, Effect effect, int data);

    void playEffect(Location location, Effect effect, int data, int radius);

    void spawnParticle(Particle particle, Location location, int count);

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);

    void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra);

    <T> void spawnParticle(Particle particle, Location location, int count, T data);
}
