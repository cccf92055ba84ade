/* Part of the stand-in server (stubs/): plain stand-ins for the game classes that the plug-in reaches by reflection, not the game. */
package net.minecraft.server.v1_15_R1;

public class PacketPlayOutEntityVelocity implements Packet<PlayerConnection> {
    private final int id;
    private final Vec3D velocity;

    public PacketPlayOutEntityVelocity(int id, Vec3D velocity) {
        this.id = id;
        this.velocity = velocity;
    }

    @Override
    public void a(PlayerConnection connection) {
        PlayerConnection.ViewedEntity viewed = connection.view.get(id);
        if (viewed != null) {
            viewed.velocity = velocity;
        }
    }
}
