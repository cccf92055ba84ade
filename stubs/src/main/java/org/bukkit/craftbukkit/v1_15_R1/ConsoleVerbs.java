/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.server.v1_15_R1.PlayerConnection;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Chest;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_15_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_15_R1.block.CraftFurnace;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_15_R1.inventory.CraftInventoryAnvil;
import org.bukkit.craftbukkit.v1_15_R1.inventory.CraftInventoryCrafting;
import org.bukkit.craftbukkit.v1_15_R1.inventory.CraftInventoryEnchanting;
import org.bukkit.craftbukkit.v1_15_R1.inventory.CraftInventoryView;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.ItemMergeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.FurnaceBurnEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.EnchantingInventory;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.Repairable;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * The console: verbs that act as players and as the game, and any other line as a console command.
 */
public final class ConsoleVerbs {
    private final CraftServer server;
    private final CraftWorld world;

    public ConsoleVerbs(CraftServer server) {
        this.server = server;
        this.world = server.getCraftWorld();
    }

    /**
     * Runs one console line; false for stop.
     */
    public boolean run(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0].toLowerCase(Locale.ROOT)) {
                case "":
                    break;
                case "stop":
                    return false;
                case "join":
                    server.join(a[1], a.length > 2 && a[2].equalsIgnoreCase("op"));
                    break;
                case "quit":
                    server.quit(player(a[1]));
                    break;
                case "perm":
                    player(a[1]).setPermission(a[2], Boolean.parseBoolean(a[3]));
                    break;
                case "as":
                    server.dispatchCommand(player(a[1]), rest(a, 2));
                    break;
                case "tab":
                    CommandSender sender = a[1].equalsIgnoreCase("console") ? server.getConsoleSender() : player(a[1]);
                    String commandLine = line.substring(line.indexOf(a[2]));
                    server.print("completions: " + String.join(" ", server.tabComplete(sender, commandLine)));
                    break;
                case "tp":
                    player(a[1]).teleport(new Location(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])));
                    break;
                case "sneak":
                    player(a[1]).setSneaking(a[2].equalsIgnoreCase("on"));
                    break;
                case "give":
                    player(a[1]).getInventory().addItem(stack(a, 2));
                    break;
                case "level":
                    player(a[1]).setLevel(Integer.parseInt(a[2]));
                    break;
                case "gamemode":
                    player(a[1]).setGameMode(GameMode.valueOf(a[2].toUpperCase(Locale.ROOT)));
                    break;
                case "vanish":
                    player(a[1]).setMetadata("vanished", new FixedMetadataValue(null, a[2].equalsIgnoreCase("on")));
                    break;
                case "setblock":
                    block(a, 1).setTypeAndData(material(a[4]), a.length > 5 ? Byte.parseByte(a[5]) : 0);
                    break;
                case "use":
                    use(player(a[1]), block(a, 2));
                    break;
                case "click":
                    click(player(a[1]), Integer.parseInt(a[2]), a.length > 3 ? a[3].toLowerCase(Locale.ROOT) : "left");
                    break;
                case "drag":
                    drag(player(a[1]), Arrays.stream(a, 2, a.length).mapToInt(Integer::parseInt).toArray());
                    break;
                case "set":
                    ItemStack set = stack(a, 3);
                    if (a.length > 5) {
                        // A repair result carries the work it cost, which the anvil asks in levels.
                        ItemMeta meta = set.getItemMeta();
                        ((Repairable) meta).setRepairCost(Integer.parseInt(a[5]));
                        set.setItemMeta(meta);
                    }
                    view(player(a[1])).setItem(Integer.parseInt(a[2]), set);
                    break;
                case "close":
                    player(a[1]).closeInventory();
                    break;
                case "furnace":
                    furnace(block(a, 1), a[4], a.length > 5 ? a[5] : null);
                    break;
                case "enchant":
                    enchant(player(a[1]), a);
                    break;
                case "place":
                    player(a[1]);
                    place(block(a, 2), material(a[5]));
                    break;
                case "break":
                    player(a[1]);
                    breakBlock(block(a, 2));
                    break;
                case "interact":
                    interact(player(a[1]), entity(a[2]));
                    break;
                case "merge":
                    merge((Item) entity(a[1]), (Item) entity(a[2]));
                    break;
                case "hopper":
                    hopper((Item) entity(a[1]));
                    break;
                case "unload":
                    unload(world.getChunkAt(Integer.parseInt(a[1]), Integer.parseInt(a[2])));
                    break;
                case "tick":
                    for (int i = Integer.parseInt(a[1]); i > 0; i--) {
                        server.getScheduler().tick();
                    }
                    break;
                case "entities":
                    entities();
                    break;
                default:
                    server.dispatchCommand(server.getConsoleSender(), line.trim());
            }
        } catch (RuntimeException e) {
            server.print("Cannot run \"" + line.trim() + "\": " + e);
        }
        return true;
    }

    private static String rest(String[] a, int from) {
        return String.join(" ", Arrays.copyOfRange(a, from, a.length));
    }

    private CraftPlayer player(String name) {
        CraftPlayer player = (CraftPlayer) server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    private static Material material(String name) {
        return Material.valueOf(name.toUpperCase(Locale.ROOT));
    }

    private static ItemStack stack(String[] a, int at) {
        return new ItemStack(material(a[at]), a.length > at + 1 ? Integer.parseInt(a[at + 1]) : 1);
    }

    private CraftBlock block(String[] a, int at) {
        return (CraftBlock) world.getBlockAt(Integer.parseInt(a[at]), Integer.parseInt(a[at + 1]), Integer.parseInt(a[at + 2]));
    }

    private CraftEntity entity(String id) {
        CraftEntity entity = world.getEntity(Integer.parseInt(id));
        if (entity == null) {
            throw new IllegalArgumentException("no entity " + id);
        }
        return entity;
    }

    private static InventoryView view(CraftPlayer player) {
        if (player.getOpenInventory() == null) {
            throw new IllegalStateException(player.getName() + " has no open view");
        }
        return player.getOpenInventory();
    }

    private <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    private static ItemStack withAmount(ItemStack stack, int amount) {
        if (amount <= 0) {
            return null;
        }
        ItemStack copy = stack.clone();
        copy.setAmount(amount);
        return copy;
    }

    /**
     * Right-clicks the block with the main hand; a container opens unless the event is cancelled
     * or the player sneaks. When nothing opens, the off hand follows.
     */
    private void use(CraftPlayer player, CraftBlock block) {
        PlayerInteractEvent main = call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
        // Sneaking always keeps the container shut here; in the game, a player who sneaks with
        // both hands empty still opens it.
        Inventory top = main.isCancelled() || player.isSneaking() ? null : container(player, block);
        if (top != null) {
            player.openView(new CraftInventoryView(player, top));
            server.print(player.getName() + " opens the " + block.getType());
        } else {
            call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
        }
    }

    private static Inventory container(CraftPlayer player, CraftBlock block) {
        switch (block.getType()) {
            case CRAFTING_TABLE:
                return new CraftInventoryCrafting();
            case CHEST:
            case TRAPPED_CHEST:
                return ((Chest) block.getState()).getInventory();
            case ENDER_CHEST:
                return player.getEnderChest();
            case FURNACE:
                return ((CraftFurnace) block.getState()).getInventory();
            case ENCHANTING_TABLE:
                return new CraftInventoryEnchanting();
            case ANVIL:
                return new CraftInventoryAnvil();
            default:
                return null;
        }
    }

    private static boolean isResult(Inventory top, int raw) {
        return top instanceof CraftingInventory && raw == 0 || top instanceof AnvilInventory && raw == 2;
    }

    /**
     * The action the game picks for a click on a slot with what the cursor holds.
     */
    private static InventoryAction action(ItemStack slot, ItemStack cursor, String mode, boolean result) {
        if (slot == null && (cursor == null || result || mode.equals("shift"))) {
            return InventoryAction.NOTHING;
        }
        if (mode.equals("shift")) {
            return InventoryAction.MOVE_TO_OTHER_INVENTORY;
        }
        if (result) {
            return cursor == null || cursor.isSimilar(slot) && cursor.getAmount() + slot.getAmount() <= cursor.getMaxStackSize()
                    ? InventoryAction.PICKUP_ALL : InventoryAction.NOTHING;
        }
        boolean right = mode.equals("right");
        if (cursor == null) {
            return right ? InventoryAction.PICKUP_HALF : InventoryAction.PICKUP_ALL;
        }
        if (slot == null) {
            return right ? InventoryAction.PLACE_ONE : InventoryAction.PLACE_ALL;
        }
        if (!slot.isSimilar(cursor)) {
            return InventoryAction.SWAP_WITH_CURSOR;
        }
        int room = slot.getMaxStackSize() - slot.getAmount();
        if (room <= 0) {
            return InventoryAction.NOTHING;
        }
        return right ? InventoryAction.PLACE_ONE : cursor.getAmount() <= room ? InventoryAction.PLACE_ALL : InventoryAction.PLACE_SOME;
    }

    /**
     * Clicks a raw slot of the open view; a crafting result fires CraftItemEvent. Unless
     * cancelled, the click happens.
     */
    private void click(CraftPlayer player, int raw, String mode) {
        InventoryView view = view(player);
        Inventory top = view.getTopInventory();
        ItemStack slot = view.getItem(raw);
        ItemStack cursor = player.getItemOnCursor();
        boolean result = isResult(top, raw);
        InventoryAction action = action(slot, cursor, mode, result);
        ClickType click = mode.equals("shift") ? ClickType.SHIFT_LEFT : mode.equals("right") ? ClickType.RIGHT : ClickType.LEFT;
        InventoryClickEvent event = top instanceof CraftingInventory && raw == 0
                ? new CraftItemEvent(view, raw, click, action) : new InventoryClickEvent(view, raw, click, action);
        if (call(event).isCancelled()) {
            return;
        }
        switch (action) {
            case PICKUP_ALL:
                player.setItemOnCursor(withAmount(slot, slot.getAmount() + (cursor == null ? 0 : cursor.getAmount())));
                view.setItem(raw, null);
                break;
            case PICKUP_HALF:
                player.setItemOnCursor(withAmount(slot, (slot.getAmount() + 1) / 2));
                view.setItem(raw, withAmount(slot, slot.getAmount() / 2));
                break;
            case PLACE_ALL:
                view.setItem(raw, withAmount(cursor, cursor.getAmount() + (slot == null ? 0 : slot.getAmount())));
                player.setItemOnCursor(null);
                break;
            case PLACE_SOME:
                player.setItemOnCursor(withAmount(cursor, cursor.getAmount() - (slot.getMaxStackSize() - slot.getAmount())));
                view.setItem(raw, withAmount(slot, slot.getMaxStackSize()));
                break;
            case PLACE_ONE:
                view.setItem(raw, withAmount(cursor, 1 + (slot == null ? 0 : slot.getAmount())));
                player.setItemOnCursor(withAmount(cursor, cursor.getAmount() - 1));
                break;
            case SWAP_WITH_CURSOR:
                view.setItem(raw, cursor);
                player.setItemOnCursor(slot);
                break;
            case MOVE_TO_OTHER_INVENTORY:
                // A shift-click on a crafting result moves one result and then uses one set of
                // inputs, while the game crafts as many times as the inputs allow.
                Inventory target = raw < top.getSize() ? view.getBottomInventory() : top;
                Map<Integer, ItemStack> left = target.addItem(slot);
                view.setItem(raw, left.isEmpty() ? null : left.get(0));
                break;
            default:
                return;
        }
        if (result) {
            // Taking a result uses up the inputs: one of each filled grid slot, or both anvil slots.
            for (int i = 1; i < (top instanceof CraftingInventory ? 10 : 2); i++) {
                ItemStack input = top.getItem(i);
                if (input != null) {
                    top.setItem(i, top instanceof CraftingInventory ? withAmount(input, input.getAmount() - 1) : null);
                }
            }
            // No levels are taken and both anvil inputs are cleared, while the game charges the
            // repair cost in levels and can leave part of the second input when repairing with
            // materials.
            if (top instanceof AnvilInventory) {
                top.setItem(0, null);
            }
        }
    }

    /**
     * Drags the cursor over the slots, spreading it evenly; fires InventoryDragEvent first.
     */
    private void drag(CraftPlayer player, int[] raws) {
        InventoryView view = view(player);
        ItemStack cursor = player.getItemOnCursor();
        if (cursor == null) {
            throw new IllegalStateException(player.getName() + " has nothing on the cursor");
        }
        int each = Math.max(1, cursor.getAmount() / raws.length);
        Map<Integer, ItemStack> added = new LinkedHashMap<>();
        int left = cursor.getAmount();
        for (int raw : raws) {
            ItemStack slot = view.getItem(raw);
            if (left >= each && (slot == null || slot.isSimilar(cursor))) {
                // Slot totals are not capped at the max stack size, which the game keeps for a
                // drag.
                added.put(raw, withAmount(cursor, each + (slot == null ? 0 : slot.getAmount())));
                left -= each;
            }
        }
        InventoryDragEvent event = call(new InventoryDragEvent(view, withAmount(cursor, left), cursor.clone(), added));
        if (!event.isCancelled()) {
            added.forEach(view::setItem);
            player.setItemOnCursor(event.getCursor());
        }
    }

    /**
     * burn: fires FurnaceBurnEvent and sets the burn time, using one fuel. smelt: fires
     * FurnaceSmeltEvent, then moves one input into the result slot.
     */
    private void furnace(CraftBlock block, String verb, String result) {
        CraftFurnace furnace = (CraftFurnace) block.getState();
        FurnaceInventory inventory = furnace.getInventory();
        if (verb.equalsIgnoreCase("burn")) {
            // Every fuel gets 1600 ticks, the game's time for coal; other fuels burn for other
            // times there, such as 300 for planks.
            FurnaceBurnEvent event = call(new FurnaceBurnEvent(block, 1600));
            if (!event.isCancelled()) {
                furnace.setBurnTime((short) event.getBurnTime());
                if (inventory.getFuel() != null) {
                    inventory.setItem(1, withAmount(inventory.getFuel(), inventory.getFuel().getAmount() - 1));
                }
            }
            return;
        }
        ItemStack source = inventory.getSmelting();
        if (source == null) {
            throw new IllegalStateException("the furnace has nothing to smelt");
        }
        FurnaceSmeltEvent event = call(new FurnaceSmeltEvent(block, new ItemStack(material(result))));
        if (!event.isCancelled()) {
            inventory.setItem(0, withAmount(source, source.getAmount() - 1));
            ItemStack done = inventory.getResult();
            inventory.setItem(2, withAmount(event.getResult(), event.getResult().getAmount() + (done == null ? 0 : done.getAmount())));
        }
    }

    /**
     * Fires EnchantItemEvent for the item in slot 0 with the given enchantments, then applies them.
     */
    private void enchant(CraftPlayer player, String[] a) {
        InventoryView view = view(player);
        ItemStack item = view.getTopInventory().getItem(0);
        if (!(view.getTopInventory() instanceof EnchantingInventory) || item == null) {
            throw new IllegalStateException(player.getName() + " has no item in an enchanting table");
        }
        Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
        for (int i = 2; i + 1 < a.length; i += 2) {
            Enchantment enchantment = Enchantment.getByName(a[i].toUpperCase(Locale.ROOT));
            enchants.put(enchantment != null ? enchantment : Enchantment.getByKey(NamespacedKey.minecraft(a[i].toLowerCase(Locale.ROOT))), Integer.parseInt(a[i + 1]));
        }
        EnchantItemEvent event = call(new EnchantItemEvent(player, view, item, enchants));
        // Only the enchantments are applied; the game also takes the level cost and lapis lazuli
        // from the player.
        if (!event.isCancelled()) {
            ItemStack enchanted = item.clone();
            enchanted.addUnsafeEnchantments(event.getEnchantsToAdd());
            view.getTopInventory().setItem(0, enchanted);
        }
    }

    private void place(CraftBlock block, Material material) {
        if (!call(new BlockPlaceEvent(block)).isCancelled()) {
            // Nothing leaves the player's hand, unlike a placement in survival mode in the game.
            block.setType(material);
        }
    }

    private void breakBlock(CraftBlock block) {
        if (!call(new BlockBreakEvent(block)).isCancelled()) {
            // Nothing drops, whatever the block, while in survival the game drops what the block
            // yields.
            block.setType(Material.AIR);
        }
    }

    /**
     * Right-clicks an entity; on an armor stand the player's hand is swapped with what the stand
     * holds, or with its helmet when its hand is empty.
     */
    private void interact(CraftPlayer player, CraftEntity entity) {
        if (call(new PlayerInteractAtEntityEvent(player, entity)).isCancelled() || !(entity instanceof ArmorStand)) {
            return;
        }
        ArmorStand stand = (ArmorStand) entity;
        // Hotbar slot 0 stands for the hand whatever slot is selected, while the game uses the
        // selected slot.
        ItemStack hand = player.getInventory().getItem(0);
        boolean helmet = stand.getEquipment().getItemInMainHand().getType() == Material.AIR;
        ItemStack held = helmet ? stand.getEquipment().getHelmet() : stand.getEquipment().getItemInMainHand();
        if (helmet) {
            stand.getEquipment().setHelmet(hand);
        } else {
            stand.getEquipment().setItemInMainHand(hand);
        }
        player.getInventory().setItem(0, held.getType() == Material.AIR ? null : held);
        server.print(player.getName() + " swaps " + hand + " with " + held + " of #" + stand.getEntityId());
    }

    private void merge(Item item, Item target) {
        if (!call(new ItemMergeEvent(item, target)).isCancelled()) {
            ItemStack stack = target.getItemStack();
            // Amounts add with no cap at the max stack size, which the game keeps when items
            // merge.
            stack.setAmount(stack.getAmount() + item.getItemStack().getAmount());
            target.setItemStack(stack);
            item.remove();
            server.print("#" + item.getEntityId() + " merges into #" + target.getEntityId());
        }
    }

    private void hopper(Item item) {
        if (!call(new InventoryPickupItemEvent(item)).isCancelled()) {
            // The item is only removed; no hopper inventory receives it, as one would in the game.
            item.remove();
            server.print("a hopper takes #" + item.getEntityId());
        }
    }

    /**
     * Fires ChunkUnloadEvent; the chunk then reports itself unloaded and its other entities wait in it.
     */
    private void unload(CraftChunk chunk) {
        call(new ChunkUnloadEvent(chunk));
        chunk.setLoaded(false);
        server.print("chunk " + chunk.getX() + " " + chunk.getZ() + " unloaded");
    }

    private void entities() {
        server.print("entities:");
        for (org.bukkit.entity.Entity entity : world.getEntities()) {
            server.print("  " + ((CraftEntity) entity).describe());
        }
        for (org.bukkit.entity.Player p : server.getOnlinePlayers()) {
            server.print(p.getName() + " sees:");
            for (PlayerConnection.ViewedEntity v : ((CraftPlayer) p).getHandle().playerConnection.view.values()) {
                server.print(String.format(Locale.ROOT, "  #%d at %.3f %.3f %.3f velocity %.3f %.3f %.3f item %s%s%s", v.id, v.x, v.y, v.z,
                        v.velocity.x, v.velocity.y, v.velocity.z, v.item, v.name == null ? "" : " name \"" + v.name + "\"" + (v.nameVisible ? " shown" : " hidden"),
                        v.noGravity ? " no gravity" : ""));
            }
        }
        server.print("pending tasks: " + server.getScheduler().getPendingTaskCount());
    }
}
