/* Part of the stand-in server (stubs/): plain stand-ins for the game classes that the plug-in reaches by reflection, not the game. */
package net.minecraft.server.v1_15_R1;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftEntity;

/**
 * An entity of the world: its id, position, motion, gravity and name. Ids count up from 1.
 */
public abstract class Entity {
    private static int entityCount = 0;

    public final World world;
    private final int id = ++entityCount;
    public double locX;
    public double locY;
    public double locZ;
    public float yaw;
    public float pitch;
    private Vec3D mot = new Vec3D(0, 0, 0);
    private boolean noGravity;
    private IChatBaseComponent customName;
    private boolean customNameVisible;
    public boolean dead;
    protected CraftEntity bukkitEntity;

    public Entity(World world) {
        this.world = world;
    }

    public static void resetEntityCount() {
        entityCount = 0;
    }

    public abstract CraftEntity getBukkitEntity();

    public int getId() {
        return id;
    }

    /**
     * Each call makes a new DataWatcher that only points back to this entity, unlike the game's
     * Entity, which returns the one watcher it keeps.
     */
    public DataWatcher getDataWatcher() {
        return new DataWatcher(this);
    }

    public void setPosition(double x, double y, double z) {
        locX = x;
        locY = y;
        locZ = z;
    }

    public void setLocation(double x, double y, double z, float yaw, float pitch) {
        setPosition(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public Vec3D getMot() {
        return mot;
    }

    public void setMot(Vec3D mot) {
        this.mot = mot;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public IChatBaseComponent getCustomName() {
        return customName;
    }

    public void setCustomName(IChatBaseComponent customName) {
        this.customName = customName;
    }

    public boolean getCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }

    public ItemStack getItemStackForPackets() {
        return null;
    }
}
