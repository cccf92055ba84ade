/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1.inventory;

import org.bukkit.inventory.ItemStack;

public final class CraftItemStack {
    private CraftItemStack() {
    }

    public static net.minecraft.server.v1_15_R1.ItemStack asNMSCopy(ItemStack original) {
        return new net.minecraft.server.v1_15_R1.ItemStack(original);
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_15_R1.ItemStack original) {
        return original == null ? null : original.getBukkitStack();
    }
}
