/* Part of the stand-in server (stubs/): plain stand-ins for the game classes that the plug-in reaches by reflection, not the game. */
package net.minecraft.server.v1_15_R1;

public class PacketPlayOutEntityDestroy implements Packet<PlayerConnection> {
    private final int[] ids;

    public PacketPlayOutEntityDestroy(int... ids) {
        this.ids = ids.clone();
    }

    @Override
    public void a(PlayerConnection connection) {
        for (int id : ids) {
            connection.view.remove(id);
        }
    }
}
