/* Part of the stand-in server (stubs/): plain stand-ins for the game classes that the plug-in reaches by reflection, not the game. */
package net.minecraft.server.v1_15_R1;

public class PacketPlayOutEntityTeleport implements Packet<PlayerConnection> {
    private final int id;
    private final double x;
    private final double y;
    private final double z;

    public PacketPlayOutEntityTeleport(Entity entity) {
        this.id = entity.getId();
        this.x = entity.locX;
        this.y = entity.locY;
        this.z = entity.locZ;
    }

    @Override
    public void a(PlayerConnection connection) {
        PlayerConnection.ViewedEntity viewed = connection.view.get(id);
        if (viewed != null) {
            viewed.x = x;
            viewed.y = y;
            viewed.z = z;
        }
    }
}
