/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Slots hold the stacks put in them; an empty slot reads as null.
 */
public class CraftInventory implements Inventory {
    protected final ItemStack[] items;

    public CraftInventory(int size) {
        this.items = new ItemStack[size];
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        // Keeps the caller's own stack, so changing it later changes the slot; Bukkit stores a
        // copy.
        items[index] = item == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? null : item;
    }

    /**
     * Fills stacks of the same item first, then empty slots; returns what did not fit.
     */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int n = 0; n < stacks.length; n++) {
            ItemStack rest = stacks[n].clone();
            for (int pass = 0; pass < 2 && rest.getAmount() > 0; pass++) {
                for (int i = 0; i < items.length && rest.getAmount() > 0; i++) {
                    ItemStack slot = items[i];
                    if (pass == 0 && slot != null && slot.isSimilar(rest)) {
                        int moved = Math.min(rest.getAmount(), slot.getMaxStackSize() - slot.getAmount());
                        slot.setAmount(slot.getAmount() + Math.max(0, moved));
                        rest.setAmount(rest.getAmount() - Math.max(0, moved));
                    } else if (pass == 1 && slot == null) {
                        int moved = Math.min(rest.getAmount(), rest.getMaxStackSize());
                        ItemStack placed = rest.clone();
                        placed.setAmount(moved);
                        items[i] = placed;
                        rest.setAmount(rest.getAmount() - moved);
                    }
                }
            }
            if (rest.getAmount() > 0) {
                leftover.put(n, rest);
            }
        }
        return leftover;
    }

    @Override
    public void clear() {
        Arrays.fill(items, null);
    }

    @Override
    public Iterator<ItemStack> iterator() {
        return Arrays.asList(items).iterator();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                sb.append(sb.length() == 0 ? "" : ", ").append(i).append(": ").append(items[i]);
            }
        }
        return "[" + sb + "]";
    }
}
