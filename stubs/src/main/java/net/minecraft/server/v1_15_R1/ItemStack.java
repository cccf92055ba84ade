/* Part of the stand-in server (stubs/): plain stand-ins for the game classes that the plug-in reaches by reflection, not the game. */
package net.minecraft.server.v1_15_R1;

/**
 * Holds a copy of the Bukkit stack that it was made from.
 */
public final class ItemStack {
    private final org.bukkit.inventory.ItemStack stack;

    public ItemStack(org.bukkit.inventory.ItemStack stack) {
        this.stack = stack == null ? null : stack.clone();
    }

    public org.bukkit.inventory.ItemStack getBukkitStack() {
        return stack == null ? null : stack.clone();
    }
}
