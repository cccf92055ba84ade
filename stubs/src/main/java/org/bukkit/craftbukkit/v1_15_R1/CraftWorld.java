/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.server.v1_15_R1.EntityArmorStand;
import net.minecraft.server.v1_15_R1.EntityItem;

import org.bukkit.Chunk;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_15_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_15_R1.inventory.CraftItemStack;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The one world: blocks are AIR until set, entities stay where they are put, and what players
 * would see or hear is printed.
 */
public class CraftWorld implements World {
    private final CraftServer server;
    private final String name;
    private final net.minecraft.server.v1_15_R1.World handle = new net.minecraft.server.v1_15_R1.World(this);
    private final Map<String, CraftBlock> blocks = new HashMap<>();
    private final Map<String, CraftChunk> chunks = new HashMap<>();
    private final List<CraftEntity> entities = new ArrayList<>();

    public CraftWorld(CraftServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public net.minecraft.server.v1_15_R1.World getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        // Each coordinate keeps one cached block object, so repeated calls return the same
        // instance; CraftBukkit builds a new block object on every call.
        return blocks.computeIfAbsent(x + "," + y + "," + z, k -> new CraftBlock(this, x, y, z));
    }

    @Override
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    @Override
    public CraftChunk getChunkAt(int x, int z) {
        return chunks.computeIfAbsent(x + "," + z, k -> new CraftChunk(this, x, z));
    }

    @Override
    public Chunk getChunkAt(Location location) {
        return getChunkAt(location.getBlockX() >> 4, location.getBlockZ() >> 4);
    }

    public void addEntity(CraftEntity entity) {
        entities.add(entity);
    }

    public void removeEntity(CraftEntity entity) {
        entities.remove(entity);
    }

    public CraftEntity getEntity(int id) {
        return entities.stream().filter(e -> e.getEntityId() == id).findFirst().orElse(null);
    }

    @Override
    public List<Player> getPlayers() {
        return entities.stream().filter(e -> e instanceof Player).map(e -> (Player) e).collect(Collectors.toList());
    }

    @Override
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    @Override
    public Collection<Entity> getEntitiesByClasses(Class<?>... classes) {
        List<Entity> result = new ArrayList<>();
        for (Entity e : entities) {
            for (Class<?> c : classes) {
                if (c.isInstance(e)) {
                    result.add(e);
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        return entities.stream().filter(e -> {
            Location l = e.getLocation();
            // Only entity positions are compared here; CraftBukkit tests entity bounding boxes
            // against a box grown around the location, so large entities can match there and not
            // here.
            return Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y && Math.abs(l.getZ() - location.getZ()) <= z;
        }).collect(Collectors.toList());
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        EntityItem entity = new EntityItem(handle, location.getX(), location.getY(), location.getZ(), CraftItemStack.asNMSCopy(item));
        CraftEntity bukkit = entity.getBukkitEntity();
        addEntity(bukkit);
        return (Item) bukkit;
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        if (type != EntityType.ARMOR_STAND) {
            throw new IllegalArgumentException("The stand-in spawns no " + type);
        }
        EntityArmorStand entity = new EntityArmorStand(handle);
        entity.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        CraftEntity bukkit = entity.getBukkitEntity();
        addEntity(bukkit);
        return bukkit;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("sound " + sound + " at " + location + " volume " + volume + " pitch " + pitch);
    }

    @Override
    public void playEffect(Location location, Effect effect, int data) {
        server.print("effect " + effect + " at " + location + " data " + data);
    }

    @Override
    public void playEffect(Location location, Effect effect, int data, int radius) {
        // The radius is ignored here; CraftBukkit sends the effect only to players within it.
        playEffect(location, effect, data);
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
        server.print("particle " + particle + " x" + count + " at " + location);
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        // The three offsets are ignored here, unlike CraftBukkit, which spreads the particles by
        // them.
        server.print("particle " + particle + " x" + count + " at " + location + " speed " + extra);
    }

    @Override
    public void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        spawnParticle(particle, new Location(this, x, y, z), count, offsetX, offsetY, offsetZ, extra);
    }

    @Override
    public <T> void spawnParticle(Particle particle, Location location, int count, T data) {
        server.print("particle " + particle + " x" + count + " at " + location + " data " + data);
    }
}
