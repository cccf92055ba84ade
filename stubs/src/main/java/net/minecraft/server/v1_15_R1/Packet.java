/* Part of the stand-in server (stubs/): plain stand-ins for the game classes that the plug-in reaches by reflection, not the game. */
package net.minecraft.server.v1_15_R1;

public interface Packet<T> {
    /**
     * Applies the packet to what the receiving client sees.
     */
    void a(T listener);
}
