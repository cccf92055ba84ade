/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.v1_15_R1.ChatComponentText;
import net.minecraft.server.v1_15_R1.Entity;
import net.minecraft.server.v1_15_R1.Vec3D;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

/**
 * A Bukkit entity over its game entity, which holds the id, position, motion, gravity and name.
 */
public abstract class CraftEntity implements org.bukkit.entity.Entity {
    protected final CraftWorld world;
    protected final Entity entity;
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();
    private int ticksLived = 1;
    private boolean silent;

    public CraftEntity(CraftWorld world, Entity entity) {
        this.world = world;
        this.entity = entity;
    }

    public Entity getHandle() {
        return entity;
    }

    @Override
    public Location getLocation() {
        return new Location(world, entity.locX, entity.locY, entity.locZ, entity.yaw, entity.pitch);
    }

    @Override
    public void setVelocity(Vector velocity) {
        entity.setMot(new Vec3D(velocity.getX(), velocity.getY(), velocity.getZ()));
    }

    @Override
    public Vector getVelocity() {
        Vec3D mot = entity.getMot();
        return new Vector(mot.x, mot.y, mot.z);
    }

    @Override
    public boolean isOnGround() {
        // Always false, unlike Bukkit, which reports whether the entity stands on a block.
        return false;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public boolean teleport(Location location) {
        // Ignores the location's world and never fails, while Bukkit can move between worlds and
        // refuses a dead entity or one with passengers.
        entity.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        return true;
    }

    @Override
    public int getEntityId() {
        return entity.getId();
    }

    @Override
    public void remove() {
        entity.dead = true;
        world.removeEntity(this);
    }

    @Override
    public boolean isDead() {
        return entity.dead;
    }

    @Override
    public void setTicksLived(int value) {
        ticksLived = value;
    }

    @Override
    public String getCustomName() {
        return entity.getCustomName() == null ? null : entity.getCustomName().getText();
    }

    @Override
    public void setCustomName(String name) {
        entity.setCustomName(name == null ? null : new ChatComponentText(name));
    }

    @Override
    public void setCustomNameVisible(boolean flag) {
        entity.setCustomNameVisible(flag);
    }

    @Override
    public boolean isCustomNameVisible() {
        return entity.getCustomNameVisible();
    }

    @Override
    public void setGravity(boolean gravity) {
        entity.setNoGravity(!gravity);
    }

    @Override
    public boolean hasGravity() {
        return !entity.isNoGravity();
    }

    @Override
    public void setSilent(boolean flag) {
        silent = flag;
    }

    @Override
    public boolean isSilent() {
        return silent;
    }

    @Override
    public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
        List<MetadataValue> values = metadata.computeIfAbsent(metadataKey, k -> new ArrayList<>());
        values.removeIf(v -> v.getOwningPlugin() == newMetadataValue.getOwningPlugin());
        values.add(newMetadataValue);
    }

    @Override
    public List<MetadataValue> getMetadata(String metadataKey) {
        return new ArrayList<>(metadata.getOrDefault(metadataKey, new ArrayList<>()));
    }

    @Override
    public boolean hasMetadata(String metadataKey) {
        return metadata.containsKey(metadataKey) && !metadata.get(metadataKey).isEmpty();
    }

    @Override
    public void removeMetadata(String metadataKey, Plugin owningPlugin) {
        List<MetadataValue> values = metadata.get(metadataKey);
        if (values != null) {
            values.removeIf(v -> v.getOwningPlugin() == owningPlugin);
        }
    }

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public void sendMessage(String[] messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    @Override
    public Server getServer() {
        return Bukkit.getServer();
    }

    @Override
    public String getName() {
        // Gives the type's enum name even when a custom name is set; Bukkit gives the custom name
        // first.
        return getType().name();
    }

    @Override
    public boolean isOp() {
        return false;
    }

    @Override
    public boolean hasPermission(String name) {
        // Ignores permission defaults, so unlike Bukkit a permission that defaults to true is
        // still denied to a non-op entity.
        return isOp();
    }

    /**
     * One line for the entities listing: id, type, position, velocity, gravity, name and metadata keys.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("#").append(getEntityId()).append(" ").append(getType()).append(" at ").append(getLocation());
        sb.append(" velocity ").append(getVelocity()).append(" gravity ").append(hasGravity());
        if (getCustomName() != null) {
            sb.append(" name \"").append(getCustomName()).append("\"").append(isCustomNameVisible() ? " shown" : " hidden");
        }
        if (!metadata.isEmpty()) {
            sb.append(" metadata ").append(metadata.keySet());
        }
        return sb.toString();
    }
}
