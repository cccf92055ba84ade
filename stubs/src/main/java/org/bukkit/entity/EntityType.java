/* Part of the stand-in server (stubs/): a plain stand-in for the Bukkit API, not the game. */
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM, ARMOR_STAND, PLAYER
}
