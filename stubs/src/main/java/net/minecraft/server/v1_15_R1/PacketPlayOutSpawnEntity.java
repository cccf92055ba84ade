/* Part of the stand-in server (stubs/): plain stand-ins for the game classes that the plug-in reaches by reflection, not the game. */
package net.minecraft.server.v1_15_R1;

public class PacketPlayOutSpawnEntity implements Packet<PlayerConnection> {
    private final int id;
    private final double x;
    private final double y;
    private final double z;
    private final int data;

    public PacketPlayOutSpawnEntity(Entity entity, int data) {
        this.id = entity.getId();
        this.x = entity.locX;
        this.y = entity.locY;
        this.z = entity.locZ;
        this.data = data;
    }

    @Override
    public void a(PlayerConnection connection) {
        PlayerConnection.ViewedEntity viewed = new PlayerConnection.ViewedEntity(id, data);
        viewed.x = x;
        viewed.y = y;
        viewed.z = z;
        connection.view.put(id, viewed);
    }
}
