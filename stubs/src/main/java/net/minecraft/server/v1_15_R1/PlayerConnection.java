/* Part of the stand-in server (stubs/): plain stand-ins for the game classes that the plug-in reaches by reflection, not the game. */
package net.minecraft.server.v1_15_R1;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/**
 * Stands for a player's client: each packet sent is applied to the entities that this client sees.
 */
public class PlayerConnection {
    public final Map<Integer, ViewedEntity> view = new LinkedHashMap<>();

    public static final class ViewedEntity {
        public final int id;
        public final int data;
        public double x;
        public double y;
        public double z;
        public Vec3D velocity = new Vec3D(0, 0, 0);
        public ItemStack item;
        public String name;
        public boolean nameVisible;
        public boolean noGravity;

        ViewedEntity(int id, int data) {
            this.id = id;
            this.data = data;
        }
    }

    public void sendPacket(Packet<?> packet) {
        @SuppressWarnings("unchecked")
        Packet<PlayerConnection> p = (Packet<PlayerConnection>) packet;
        p.a(this);
    }
}
