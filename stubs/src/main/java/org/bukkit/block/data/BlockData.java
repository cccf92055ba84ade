/* Part of the stand-in server (stubs/): a plain stand-in for the Bukkit API, not the game. */
package org.bukkit.block.data;

public interface BlockData extends Cloneable {
}
