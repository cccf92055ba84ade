/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

/**
 * One block of the world; the world keeps one object for each position. Its state lives as long
 * as its type.
 */
public class CraftBlock implements Block {
    private final CraftWorld world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private byte data;
    private CraftBlockState state;
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

    public CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public byte getData() {
        return data;
    }

    public void setTypeAndData(Material type, byte data) {
        this.type = type;
        this.data = data;
        this.state = null;
    }

    @Override
    public Block getRelative(BlockFace face) {
        return getRelative(face.getModX(), face.getModY(), face.getModZ());
    }

    @Override
    public Block getRelative(int modX, int modY, int modZ) {
        return world.getBlockAt(x + modX, y + modY, z + modZ);
    }

    @Override
    public Material getType() {
        return type;
    }

    @Override
    public void setType(Material type) {
        setTypeAndData(type, (byte) 0);
    }

    @Override
    public CraftWorld getWorld() {
        return world;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public Chunk getChunk() {
        return world.getChunkAt(x >> 4, z >> 4);
    }

    @Override
    public BlockState getState() {
        // The state is made once and kept until the type changes, and it reads the block live,
        // whereas Bukkit returns a fresh snapshot on each call.
        if (state == null) {
            if (type == Material.FURNACE) {
                state = new CraftFurnace(this);
            } else if (type == Material.CHEST || type == Material.TRAPPED_CHEST) {
                state = new CraftChest(this);
            } else {
                state = new CraftBlockState(this);
            }
        }
        return state;
    }

    @Override
    public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
        // Appends even if this plugin already set the key; Bukkit replaces that plugin's value.
        metadata.computeIfAbsent(metadataKey, k -> new ArrayList<>()).add(newMetadataValue);
    }

    @Override
    public List<MetadataValue> getMetadata(String metadataKey) {
        return new ArrayList<>(metadata.getOrDefault(metadataKey, new ArrayList<>()));
    }

    @Override
    public boolean hasMetadata(String metadataKey) {
        return !getMetadata(metadataKey).isEmpty();
    }

    @Override
    public void removeMetadata(String metadataKey, Plugin owningPlugin) {
        // Drops all plugins' values for the key, not only the owning plugin's as in Bukkit.
        metadata.remove(metadataKey);
    }

    @Override
    public String toString() {
        return type + " at " + x + " " + y + " " + z;
    }
}
