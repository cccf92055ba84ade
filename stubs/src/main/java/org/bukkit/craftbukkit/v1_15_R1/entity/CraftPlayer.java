/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.v1_15_R1.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_15_R1.CraftServer;
import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_15_R1.inventory.CraftInventory;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.plugin.SimplePluginManager;

public class CraftPlayer extends CraftHumanEntity implements Player {
    private boolean op;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private boolean sneaking;
    private int level;
    private final CraftInventory enderChest = new CraftInventory(27);

    public CraftPlayer(CraftWorld world, EntityPlayer entity, String name) {
        super(world, entity, name);
    }

    @Override
    public EntityPlayer getHandle() {
        return (EntityPlayer) entity;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void setPermission(String name, boolean value) {
        permissions.put(name.toLowerCase(), value);
    }

    /**
     * A granted or denied permission, else its plugin.yml default, else whether the player is op.
     */
    @Override
    public boolean hasPermission(String name) {
        Boolean set = permissions.get(name.toLowerCase());
        if (set != null) {
            return set;
        }
        String def = ((SimplePluginManager) getServer().getPluginManager()).getPermissionDefault(name);
        if (def == null || def.equals("op")) {
            return op;
        }
        // Other aliases Bukkit reads, such as admin for op, fall through to false here.
        if (def.equals("not op") || def.equals("notop") || def.equals("!op")) {
            return !op;
        }
        return def.equals("true");
    }

    @Override
    public void sendMessage(String message) {
        // Prints to the server output tagged with the player's name, where Bukkit sends the
        // message to the player's client.
        server().print("[" + getName() + "] " + message);
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public void setSneaking(boolean sneak) {
        sneaking = sneak;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    public CraftInventory getEnderChest() {
        return enderChest;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Only prints a line; Bukkit sends the sound to this player's client.
        server().print("sound " + sound + " at " + location + " volume " + volume + " pitch " + pitch + " for " + getName());
    }

    @Override
    public void stopSound(Sound sound) {
        server().print("stop sound " + sound + " for " + getName());
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
        server().print("particle " + particle + " x" + count + " at " + location + " for " + getName());
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        // The offsets are ignored, whereas Bukkit spreads the particles by them.
        server().print("particle " + particle + " x" + count + " at " + location + " speed " + extra + " for " + getName());
    }

    private CraftServer server() {
        return (CraftServer) getServer();
    }

    @Override
    public String describe() {
        return super.describe() + " name " + getName() + (sneaking ? " sneaking" : "") + " level " + level + " " + getGameMode();
    }
}
