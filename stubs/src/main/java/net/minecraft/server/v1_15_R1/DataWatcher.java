/* Part of the stand-in server (stubs/): plain stand-ins for the game classes that the plug-in reaches by reflection, not the game. */
package net.minecraft.server.v1_15_R1;

/**
 * The entity data that a metadata packet carries.
 */
public class DataWatcher {
    private final Entity entity;

    public DataWatcher(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
