/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1.block;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class CraftBlockData implements BlockData {
    private final Material material;

    public CraftBlockData(Material material) {
        this.material = material;
    }

    @Override
    public String toString() {
        return material.name();
    }
}
