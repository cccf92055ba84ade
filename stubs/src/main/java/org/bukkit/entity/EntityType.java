/* Part of the stand-in server (stubs/): a plain stand-in for the Bukkit API, not the game. */
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM(Item.class), ARMOR_STAND(ArmorStand.class), PLAYER(Player.class);

    private final Class<? extends Entity> clazz;

    EntityType(Class<? extends Entity> clazz) {
        this.clazz = clazz;
    }

    public Class<? extends Entity> getEntityClass() {
        return clazz;
    }
}
