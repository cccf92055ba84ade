/* Part of the stand-in server (stubs/): a plain stand-in for the Bukkit API, not the game. */
package org.bukkit.event.enchantment;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.inventory.InventoryEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class EnchantItemEvent extends InventoryEvent implements Cancellable {
    private final ItemStack item;
    private final Map<Enchantment, Integer> enchants;
    private final Player enchanter;

    private boolean cancel;

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }

    /**
     * Takes no table block, level cost or button, all of which Bukkit's constructor also requires.
     */
    public EnchantItemEvent(Player enchanter, InventoryView view, ItemStack item, Map<Enchantment, Integer> enchants) {
        super(view);
        this.enchanter = enchanter;
        this.item = item;
        this.enchants = enchants;
    }

    public Player getEnchanter() {
        return enchanter;
    }

    public ItemStack getItem() {
        return item;
    }

    public Map<Enchantment, Integer> getEnchantsToAdd() {
        return enchants;
    }
}
