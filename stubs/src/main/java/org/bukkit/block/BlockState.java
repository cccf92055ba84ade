/* Part of the stand-in server (stubs/): a plain stand-in for the Bukkit API, not the game. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.metadata.Metadatable;

public interface BlockState extends Metadatable {
    Block getBlock();

    Material getType();

    World getWorld();

    Location getLocation();
}
