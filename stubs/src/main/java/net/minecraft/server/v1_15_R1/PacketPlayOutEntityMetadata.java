/* Part of the stand-in server (stubs/): plain stand-ins for the game classes that the plug-in reaches by reflection, not the game. */
package net.minecraft.server.v1_15_R1;

/**
 * Carries the item, name, name visibility and gravity that the entity had when it was built.
 */
public class PacketPlayOutEntityMetadata implements Packet<PlayerConnection> {
    private final int id;
    private final ItemStack item;
    private final String name;
    private final boolean nameVisible;
    private final boolean noGravity;

    public PacketPlayOutEntityMetadata(int id, DataWatcher watcher, boolean all) {
        Entity entity = watcher.getEntity();
        this.id = id;
        this.item = entity.getItemStackForPackets();
        this.name = entity.getCustomName() == null ? null : entity.getCustomName().getText();
        this.nameVisible = entity.getCustomNameVisible();
        this.noGravity = entity.isNoGravity();
    }

    @Override
    public void a(PlayerConnection connection) {
        PlayerConnection.ViewedEntity viewed = connection.view.get(id);
        if (viewed != null) {
            viewed.item = item == null ? null : item.getBukkitStack();
            viewed.name = name;
            viewed.nameVisible = nameVisible;
            viewed.noGravity = noGravity;
        }
    }
}
