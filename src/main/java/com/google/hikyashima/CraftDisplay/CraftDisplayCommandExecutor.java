/*
 * Handles the craftdisplay command and its tab completion for five display kinds (crafting table,
 * chest, furnace, enchanting table, anvil), plus a reload. onCommand dispatches on the argument
 * count: none prints the help text, one reports status or reloads, two let a player change their
 * own setting, and three or more let a non-player sender change a named online player's setting.
 * Each change goes through the static enable, disable and toggleAvailability methods of the
 * matching data class. Each reply is formatted by the shared Message instance, and the server-wide
 * switches are read from the shared Config instance. onTabComplete suggests the first two
 * arguments from two fixed lists built once in the static block.
 */
package com.google.hikyashima.CraftDisplay;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.hikyashima.CraftDisplay.AnvilDisplay.AnvilData;
import com.google.hikyashima.CraftDisplay.Chest.ChestData;
import com.google.hikyashima.CraftDisplay.CraftingTable.CraftingTableData;
import com.google.hikyashima.CraftDisplay.EnchantTableDisplay.EnchantTableData;
import com.google.hikyashima.CraftDisplay.Furnace.FurnaceData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

/**
 *
 * CommandExecutor for CraftDisplay
 *
 */
public class CraftDisplayCommandExecutor implements TabExecutor {

    /**
     * Canonical subcommand names offered by tab completion, sorted once in the static block so
     * they come out as anvil, chest, crafting_table, enchanting_table, furnace, reload. The
     * aliases that onCommand also accepts, such as craft, work, enchant or repair, are not in this
     * list, so they are never suggested.
     */
    private static final List<String> SUBCOMMANDS; // sorted sub command list
    /**
     * Second-argument suggestions, kept in this order; onCommand also accepts on and off as
     * synonyms of enable and disable, but those are not suggested.
     */
    private static final List<String> AVAILABILITY; // availability list
    private final CraftDisplay plugin;


    static {
        // Lists.newArrayList returns a mutable list, which Collections.sort needs because it sorts
        // in place.
        ArrayList<String> subcommands = Lists.newArrayList("crafting_table", "chest", "furnace", "enchanting_table", "anvil", "reload");
        // copyPartialMatches keeps candidates in list order, so this sorted order is the order
        // players see in suggestions.
        Collections.sort(subcommands);
        SUBCOMMANDS = subcommands;

        AVAILABILITY = Lists.newArrayList("enable", "disable", "toggle");
    }

    public CraftDisplayCommandExecutor(CraftDisplay plugin) {
        this.plugin = plugin;
    }


    /**
     * Returns true whenever a reply was sent to the sender, and false only when nothing matched,
     * which Bukkit answers by showing the command's usage text. Within each argument count the
     * first argument is compared case-insensitively against the canonical name and its aliases, so
     * /craftdisplay WORK and /craftdisplay crafting_table reach the same branch.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Both singletons are fetched on every call rather than kept in fields, so each command
        // reads whatever instances the getters return at that moment.
        Config config = Config.getInstance();
        Message message = Message.getInstance();

        // craftdisplay commands
        if (cmd.getName().equalsIgnoreCase("craftdisplay")) {

            // like a /craftdisplay
            if (args.length <= 0) {
                // A bare /craftdisplay prints the help text to any sender, player or not, with no
                // permission check.
                printCommandList(sender);
                return true;
            }
            // like a /craftdisplay craft123456 , or /craftdisplay [subCommand]
            else if (args.length == 1) {

                // reload config
                if (args[0].equalsIgnoreCase("reload") && !sender.hasPermission("craftdisplay.command.reload")) {
                    // Only the reload itself requires craftdisplay.command.reload; the status
                    // queries below do not.
                    sender.sendMessage("You don't have permission");
                    return true;
                } else if (args[0].equalsIgnoreCase("reload")) {
                    // Only reached with the permission, because the branch above catches the same
                    // argument without it.
                    CraftDisplay.reload();
                    sender.sendMessage("[CraftDisplay] Config reloaded");
                    return true;
                }

                // the case that the sender is not a player
                if (!(sender instanceof Player) && (args[0].equalsIgnoreCase("craft") || args[0].equalsIgnoreCase("crafting") ||
                        args[0].equalsIgnoreCase("crafting_table") || args[0].equalsIgnoreCase("work") || args[0].equalsIgnoreCase("work_bench"))) {
                    // Non-players have no per-player setting, so every status query from them
                    // reports only the server-wide switch for that display, with null as the
                    // player name. A single argument that matches none of these branches or the
                    // player branches below falls out of the chain without returning and ends at
                    // the final return false.
                    sender.sendMessage(message.replaceArgs(message.getAvailabilityInServerMessage(), "CraftDisplay",
                            null, config.getCraftDisplayEnabled()));
                    return true;
                } else if (!(sender instanceof Player) && (args[0].equalsIgnoreCase("chest"))) {
                    sender.sendMessage(message.replaceArgs(message.getAvailabilityInServerMessage(), "ChestDisplay",
                            null, config.getChestDisplayEnabled()));
                    return true;
                } else if (!(sender instanceof Player) && (args[0].equalsIgnoreCase("furnace"))) {
                    sender.sendMessage(message.replaceArgs(message.getAvailabilityInServerMessage(), "FurnaceDisplay",
                            null, config.getFurnaceDisplayEnabled()));
                    return true;
                } else if (!(sender instanceof Player) && (args[0].equalsIgnoreCase("enchant") || args[0].equalsIgnoreCase("enchanting_table"))) {
                    sender.sendMessage(message.replaceArgs(message.getAvailabilityInServerMessage(), "EnchantDisplay",
                            null, config.getEnchantDisplayEnabled()));
                    return true;
                } else if (!(sender instanceof Player) && (args[0].equalsIgnoreCase("repair") || args[0].equalsIgnoreCase("repairing") ||
                        args[0].equalsIgnoreCase("anvil"))) {
                    sender.sendMessage(message.replaceArgs(message.getAvailabilityInServerMessage(), "AnvilDisplay",
                            null, config.getAnvilDisplayEnabled()));
                    return true;
                }

                // subCommand "craft" means CraftingTableDisplay
                else if (args[0].equalsIgnoreCase("craft") || args[0].equalsIgnoreCase("crafting") ||
                        args[0].equalsIgnoreCase("crafting_table") || args[0].equalsIgnoreCase("work") || args[0].equalsIgnoreCase("work_bench")) {
                    // For players the server-wide switch is checked first: when the display is off
                    // in the config, the reply is the server-wide message and the player's own
                    // setting is not looked up.
                    if (!config.getCraftDisplayEnabled()) {
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityInServerMessage(), "CraftDisplay",
                                null, config.getCraftDisplayEnabled()));
                        return true;
                    }
                    // The cast cannot fail here because every non-player sender with these
                    // arguments already returned above; the reply shows the setting
                    // CraftingTableData holds for this player.
                    sender.sendMessage(message.replaceArgs(message.getAvailabilityMessage(), "CraftDisplay", null, CraftingTableData.isEnable((Player) sender)));
                    return true;
                }

                // subCommand "chest"
                else if (args[0].equalsIgnoreCase("chest")) {
                    if (!config.getChestDisplayEnabled()) {
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityInServerMessage(), "ChestDisplay",
                                null, config.getChestDisplayEnabled()));
                        return true;
                    }
                    sender.sendMessage(message.replaceArgs(message.getAvailabilityMessage(), "ChestDisplay", null, ChestData.isEnable((Player) sender)));
                    return true;
                }

                // subCommand "furnace"
                else if (args[0].equalsIgnoreCase("furnace")) {
                    // Furnace queries use the same two-step gate, with FurnaceData supplying the
                    // per-player value.
                    if (!config.getFurnaceDisplayEnabled()) {
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityInServerMessage(), "FurnaceDisplay",
                                null, config.getFurnaceDisplayEnabled()));
                        return true;
                    }
                    sender.sendMessage(message.replaceArgs(message.getAvailabilityMessage(), "FurnaceDisplay", null, FurnaceData.isEnable((Player) sender)));
                    return true;
                }

                // subCommand "enchant" means EnchantTableDisplay
                else if (args[0].equalsIgnoreCase("enchant") || args[0].equalsIgnoreCase("enchanting_table")) {
                    // Both enchant and enchanting_table land here, and the reply names
                    // EnchantDisplay whichever was typed.
                    if (!config.getEnchantDisplayEnabled()) {
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityInServerMessage(), "EnchantDisplay",
                                null, config.getEnchantDisplayEnabled()));
                        return true;
                    }
                    sender.sendMessage(message.replaceArgs(message.getAvailabilityMessage(), "EnchantDisplay", null, EnchantTableData.isEnable((Player) sender)));
                    return true;
                }

                // subCommand "anvil"
                else if (args[0].equalsIgnoreCase("repair") || args[0].equalsIgnoreCase("repairing") || args[0].equalsIgnoreCase("anvil")) {
                    // The anvil answers to repair, repairing and anvil, although only anvil is
                    // offered by tab completion.
                    if (!config.getAnvilDisplayEnabled()) {
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityInServerMessage(), "AnvilDisplay",
                                null, config.getAnvilDisplayEnabled()));
                        return true;
                    }
                    sender.sendMessage(message.replaceArgs(message.getAvailabilityMessage(), "AnvilDisplay", null, AnvilData.isEnable((Player) sender)));
                    return true;
                }
            }
            // like a /craftdisplay craft123456 [availability]
            // check like a craft work
            // check the availability
            // check the actor who sent the command
            else if (args.length == 2) {
                // subCommand craft
                if (args[0].equalsIgnoreCase("craft") || args[0].equalsIgnoreCase("crafting") ||
                        args[0].equalsIgnoreCase("crafting_table") || args[0].equalsIgnoreCase("work") || args[0].equalsIgnoreCase("work_bench")) {
                    // if the sender is not a player
                    if (!(sender instanceof Player)) {
                        // With two arguments the change always targets the sender, so a non-player
                        // cannot change anything here and only gets the server-wide status; the
                        // three-argument form is how a non-player sender changes a player.
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityInServerMessage(), CraftDisplay.DisplayType.CraftDisplay,
                                null, config.getCraftDisplayEnabled()));
                        return true;
                    }
                    // if this feature is disable in CraftDisplay
                    if (!config.getCraftDisplayEnabled()) {
                        // The checks run in a fixed order: non-player, then the server-wide
                        // switch, then permission. When the display is off server-wide, a player
                        // without permission therefore gets the server-wide message rather than
                        // the unauthorized one.
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityInServerMessage(), CraftDisplay.DisplayType.CraftDisplay
                                , sender.getName(), config.getCraftDisplayEnabled()));
                        return true;
                    }
                    // if the player dose not have permission
                    if (!sender.hasPermission("craftdisplay.command.crafting_table")) {
                        // Each display has its own node, craftdisplay.command followed by the
                        // canonical subcommand name; every alias of a display is checked against
                        // that same node.
                        sender.sendMessage(message.replaceArgs(message.getUnauthorizedMessage(), CraftDisplay.DisplayType.CraftDisplay
                                , sender.getName(), config.getCraftDisplayEnabled()));
                        return true;
                    }
                    // availability on
                    if (args[1].equalsIgnoreCase("on") || args[1].equalsIgnoreCase("enable")) {
                        // After the change the state is read back with isEnable rather than
                        // assumed, so the reply shows what the data class actually stored.
                        CraftingTableData.enable((Player) sender);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.CraftDisplay
                                , sender.getName(), CraftingTableData.isEnable((Player) sender)));
                        return true;
                    }
                    // availability off
                    else if (args[1].equalsIgnoreCase("off") || args[1].equalsIgnoreCase("disable")) {
                        // off and disable are synonyms, as on and enable are above, and matching
                        // ignores case, so OFF works as well.
                        CraftingTableData.disable((Player) sender);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.CraftDisplay
                                , sender.getName(), CraftingTableData.isEnable((Player) sender)));
                        return true;
                    }
                    // toggle availability
                    else if (args[1].equalsIgnoreCase("toggle")) {
                        // The reply re-reads the flipped value, so a player who was enabled is
                        // told the display is now disabled. An unknown second word such as maybe
                        // matches none of the three cases, skips the other blocks because their
                        // names differ, and ends at return false.
                        CraftingTableData.toggleAvailability((Player) sender);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.CraftDisplay
                                , sender.getName(), CraftingTableData.isEnable((Player) sender)));
                        return true;
                    }
                }
                // subCommand chest
                if (args[0].equalsIgnoreCase("chest")) {
                    // if the sender is not a player
                    if (!(sender instanceof Player)) {
                        // The chest, furnace, enchant and anvil blocks repeat the crafting-table
                        // sequence. They are separate if statements rather than else-if, which
                        // works because their name sets do not overlap, so at most one block can
                        // match a given first argument.
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityInServerMessage(), CraftDisplay.DisplayType.ChestDisplay,
                                null, config.getChestDisplayEnabled()));
                        return true;
                    }
                    // if this feature is disable in CraftDisplay
                    if (!config.getChestDisplayEnabled()) {
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityInServerMessage(), CraftDisplay.DisplayType.ChestDisplay
                                , sender.getName(), config.getChestDisplayEnabled()));
                        return true;
                    }
                    // if the player dose not have permission
                    if (!sender.hasPermission("craftdisplay.command.chest")) {
                        sender.sendMessage(message.replaceArgs(message.getUnauthorizedMessage(), CraftDisplay.DisplayType.ChestDisplay
                                , sender.getName(), config.getChestDisplayEnabled()));
                        return true;
                    }
                    // availability on
                    if (args[1].equalsIgnoreCase("on") || args[1].equalsIgnoreCase("enable")) {
                        ChestData.enable((Player) sender);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.ChestDisplay
                                , sender.getName(), ChestData.isEnable((Player) sender)));
                        return true;
                    }
                    // availability off
                    else if (args[1].equalsIgnoreCase("off") || args[1].equalsIgnoreCase("disable")) {
                        ChestData.disable((Player) sender);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.ChestDisplay
                                , sender.getName(), ChestData.isEnable((Player) sender)));
                        return true;
                    }
                    // toggle availability
                    else if (args[1].equalsIgnoreCase("toggle")) {
                        ChestData.toggleAvailability((Player) sender);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.ChestDisplay
                                , sender.getName(), ChestData.isEnable((Player) sender)));
                        return true;
                    }
                }
                // subCommand furnace
                if (args[0].equalsIgnoreCase("furnace")) {
                    // if the sender is not a player
                    if (!(sender instanceof Player)) {
                        // Furnace follows the same non-player, server-wide, permission, action
                        // order as the blocks above.
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityInServerMessage(), CraftDisplay.DisplayType.FurnaceDisplay,
                                null, config.getFurnaceDisplayEnabled()));
                        return true;
                    }
                    // if this feature is disable in CraftDisplay
                    if (!config.getFurnaceDisplayEnabled()) {
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityInServerMessage(), CraftDisplay.DisplayType.FurnaceDisplay
                                , sender.getName(), config.getFurnaceDisplayEnabled()));
                        return true;
                    }
                    // if the player dose not have permission
                    if (!sender.hasPermission("craftdisplay.command.furnace")) {
                        sender.sendMessage(message.replaceArgs(message.getUnauthorizedMessage(), CraftDisplay.DisplayType.FurnaceDisplay
                                , sender.getName(), config.getFurnaceDisplayEnabled()));
                        return true;
                    }
                    // availability on
                    if (args[1].equalsIgnoreCase("on") || args[1].equalsIgnoreCase("enable")) {
                        FurnaceData.enable((Player) sender);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.FurnaceDisplay
                                , sender.getName(), FurnaceData.isEnable((Player) sender)));
                        return true;
                    }
                    // availability off
                    else if (args[1].equalsIgnoreCase("off") || args[1].equalsIgnoreCase("disable")) {
                        FurnaceData.disable((Player) sender);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.FurnaceDisplay
                                , sender.getName(), FurnaceData.isEnable((Player) sender)));
                        return true;
                    }
                    // toggle availability
                    else if (args[1].equalsIgnoreCase("toggle")) {
                        FurnaceData.toggleAvailability((Player) sender);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.FurnaceDisplay
                                , sender.getName(), FurnaceData.isEnable((Player) sender)));
                        return true;
                    }
                }
                // subCommand enchant
                if (args[0].equalsIgnoreCase("enchant") || args[0].equalsIgnoreCase("enchanting_table")) {
                    // if the sender is not a player
                    if (!(sender instanceof Player)) {
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityInServerMessage(), CraftDisplay.DisplayType.EnchantDisplay,
                                null, config.getEnchantDisplayEnabled()));
                        return true;
                    }
                    // if this feature is disable in CraftDisplay
                    if (!config.getEnchantDisplayEnabled()) {
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityInServerMessage(), CraftDisplay.DisplayType.EnchantDisplay
                                , sender.getName(), config.getEnchantDisplayEnabled()));
                        return true;
                    }
                    // if the player dose not have permission
                    if (!sender.hasPermission("craftdisplay.command.enchanting_table")) {
                        // The node uses the canonical name enchanting_table even when the player
                        // typed the enchant alias.
                        sender.sendMessage(message.replaceArgs(message.getUnauthorizedMessage(), CraftDisplay.DisplayType.EnchantDisplay
                                , sender.getName(), config.getEnchantDisplayEnabled()));
                        return true;
                    }
                    // availability on
                    if (args[1].equalsIgnoreCase("on") || args[1].equalsIgnoreCase("enable")) {
                        EnchantTableData.enable((Player) sender);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.EnchantDisplay
                                , sender.getName(), EnchantTableData.isEnable((Player) sender)));
                        return true;
                    }
                    // availability off
                    else if (args[1].equalsIgnoreCase("off") || args[1].equalsIgnoreCase("disable")) {
                        EnchantTableData.disable((Player) sender);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.EnchantDisplay
                                , sender.getName(), EnchantTableData.isEnable((Player) sender)));
                        return true;
                    }
                    // toggle availability
                    else if (args[1].equalsIgnoreCase("toggle")) {
                        EnchantTableData.toggleAvailability((Player) sender);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.EnchantDisplay
                                , sender.getName(), EnchantTableData.isEnable((Player) sender)));

                        return true;
                    }
                }
                // subCommand anvil
                if (args[0].equalsIgnoreCase("repair") || args[0].equalsIgnoreCase("repairing") || args[0].equalsIgnoreCase("anvil")) {
                    // if the sender is not a player
                    if (!(sender instanceof Player)) {
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityInServerMessage(), CraftDisplay.DisplayType.AnvilDisplay,
                                null, config.getAnvilDisplayEnabled()));
                        return true;
                    }
                    // if this feature is disable in CraftDisplay
                    if (!config.getAnvilDisplayEnabled()) {
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityInServerMessage(), CraftDisplay.DisplayType.AnvilDisplay,
                                sender.getName(), config.getAnvilDisplayEnabled()));
                        return true;
                    }
                    // if the player dose not have permission
                    if (!sender.hasPermission("craftdisplay.command.anvil")) {
                        // The repair and repairing aliases are checked against
                        // craftdisplay.command.anvil as well.
                        sender.sendMessage(message.replaceArgs(message.getUnauthorizedMessage(), CraftDisplay.DisplayType.AnvilDisplay,
                                sender.getName(), config.getAnvilDisplayEnabled()));
                        return true;
                    }
                    // availability on
                    if (args[1].equalsIgnoreCase("on") || args[1].equalsIgnoreCase("enable")) {
                        AnvilData.enable((Player) sender);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.AnvilDisplay,
                                sender.getName(), AnvilData.isEnable((Player) sender)));
                        return true;
                    }
                    // availability off
                    else if (args[1].equalsIgnoreCase("off") || args[1].equalsIgnoreCase("disable")) {
                        AnvilData.disable((Player) sender);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.AnvilDisplay,
                                sender.getName(), AnvilData.isEnable((Player) sender)));
                        return true;
                    }
                    // toggle availability
                    else if (args[1].equalsIgnoreCase("toggle")) {
                        AnvilData.toggleAvailability((Player) sender);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.AnvilDisplay,
                                sender.getName(), AnvilData.isEnable((Player) sender)));
                        return true;
                    }
                }
            }
            // like a /craftdisplay craft123456 [availability] [player]
            // check like a craft work
            // check the availability
            // check the actor who sent the command
            if (args.length >= 3) {
                // /craftdisplay craft123456 [availability] [player] only for console usage
                if (sender instanceof Player) {
                    // Any sender that is not a Player, such as the server console, may use this
                    // form; a player is refused even when the named target is themselves.
                    // Arguments after the third are ignored.
                    sender.sendMessage(ChatColor.RED + "This command is console use only!");
                    return true;
                }

                // NullPointerException check
                Player p = Bukkit.getPlayer(args[2]);
                // Bukkit.getPlayer looks up an online player by name and gives null when none
                // matches, so offline players cannot be changed this way.
                if (p == null) {
                    // The lookup runs before the subcommand is checked, so /craftdisplay foo on
                    // Nobody reports the missing player rather than falling through to return
                    // false.
                    sender.sendMessage(message.getPlayerDoesNotExist());
                    return true;
                }

                // subCommand craft
                if (args[0].equalsIgnoreCase("craft") || args[0].equalsIgnoreCase("crafting") ||
                        args[0].equalsIgnoreCase("crafting_table") || args[0].equalsIgnoreCase("work") || args[0].equalsIgnoreCase("work_bench")) {
                    // availability on
                    if (args[1].equalsIgnoreCase("on") || args[1].equalsIgnoreCase("enable")) {
                        // This form applies the change without consulting the server-wide switch
                        // or any permission. Unlike the two-argument path, the reply passes true
                        // directly instead of re-reading isEnable.
                        CraftingTableData.enable(p);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.CraftDisplay
                                , p.getName(), true));
                        return true;
                    }
                    // availability off
                    else if (args[1].equalsIgnoreCase("off") || args[1].equalsIgnoreCase("disable")) {
                        CraftingTableData.disable(p);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.CraftDisplay
                                , p.getName(), false));
                        return true;
                    }
                    // toggle availability
                    else if (args[1].equalsIgnoreCase("toggle")) {
                        // Only toggle re-reads the stored state, because the result depends on the
                        // previous value; a target that was off is reported as on.
                        CraftingTableData.toggleAvailability(p);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.CraftDisplay
                                , p.getName(), CraftingTableData.isEnable(p)));
                        return true;
                    }
                }
                // subCommand chest
                if (args[0].equalsIgnoreCase("chest")) {
                    // availability on
                    if (args[1].equalsIgnoreCase("on") || args[1].equalsIgnoreCase("enable")) {
                        // Chest, furnace, enchant and anvil repeat the same three cases for the
                        // looked-up player p.
                        ChestData.enable(p);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.ChestDisplay
                                , p.getName(), true));
                        return true;
                    }
                    // availability off
                    else if (args[1].equalsIgnoreCase("off") || args[1].equalsIgnoreCase("disable")) {
                        ChestData.disable(p);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.ChestDisplay
                                , p.getName(), false));
                        return true;
                    }
                    // toggle availability
                    else if (args[1].equalsIgnoreCase("toggle")) {
                        ChestData.toggleAvailability(p);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.ChestDisplay
                                , p.getName(), ChestData.isEnable(p)));
                        return true;
                    }
                }
                // subCommand furnace
                if (args[0].equalsIgnoreCase("furnace")) {
                    // availability on
                    if (args[1].equalsIgnoreCase("on") || args[1].equalsIgnoreCase("enable")) {
                        FurnaceData.enable(p);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.FurnaceDisplay
                                , p.getName(), true));
                        return true;
                    }
                    // availability off
                    else if (args[1].equalsIgnoreCase("off") || args[1].equalsIgnoreCase("disable")) {
                        FurnaceData.disable(p);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.FurnaceDisplay
                                , p.getName(), false));
                        return true;
                    }
                    // toggle availability
                    else if (args[1].equalsIgnoreCase("toggle")) {
                        FurnaceData.toggleAvailability(p);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.FurnaceDisplay
                                , p.getName(), FurnaceData.isEnable(p)));
                        return true;
                    }
                }
                // subCommand enchant
                if (args[0].equalsIgnoreCase("enchant") || args[0].equalsIgnoreCase("enchanting_table")) {
                    // availability on
                    if (args[1].equalsIgnoreCase("on") || args[1].equalsIgnoreCase("enable")) {
                        EnchantTableData.enable(p);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.EnchantDisplay
                                , p.getName(), true));
                        return true;
                    }
                    // availability off
                    else if (args[1].equalsIgnoreCase("off") || args[1].equalsIgnoreCase("disable")) {
                        EnchantTableData.disable(p);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.EnchantDisplay
                                , p.getName(), false));
                        return true;
                    }
                    // toggle availability
                    else if (args[1].equalsIgnoreCase("toggle")) {
                        EnchantTableData.toggleAvailability(p);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.EnchantDisplay
                                , p.getName(), EnchantTableData.isEnable(p)));
                        return true;
                    }
                }
                // subCommand anvil
                if (args[0].equalsIgnoreCase("repair") || args[0].equalsIgnoreCase("repairing") || args[0].equalsIgnoreCase("anvil")) {
                    // availability on
                    if (args[1].equalsIgnoreCase("on") || args[1].equalsIgnoreCase("enable")) {
                        // As in every block of this form, an unrecognized second word such as
                        // maybe matches none of the cases and reaches return false, even though
                        // the player exists.
                        AnvilData.enable(p);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.AnvilDisplay
                                , p.getName(), true));
                        return true;
                    }
                    // availability off
                    else if (args[1].equalsIgnoreCase("off") || args[1].equalsIgnoreCase("disable")) {
                        AnvilData.disable(p);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.AnvilDisplay
                                , p.getName(), false));
                        return true;
                    }
                    // toggle availability
                    else if (args[1].equalsIgnoreCase("toggle")) {
                        AnvilData.toggleAvailability(p);
                        sender.sendMessage(message.replaceArgs(message.getAvailabilityChangeMessage(), CraftDisplay.DisplayType.AnvilDisplay
                                , p.getName(), AnvilData.isEnable(p)));
                        return true;
                    }
                }
            }
        }
        // Reached when the command name is not craftdisplay, when a subcommand or availability
        // word is not recognized, or when the console form names an existing player with an
        // unknown subcommand.
        return false; // if do nothing
    }


    /**
     * Suggests only the first two arguments; every other position gets an empty list. Returning an
     * empty list rather than null keeps Bukkit from falling back to online player names, so the
     * player argument of the console form is never completed.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        switch (args.length) {
            case 1:
                // copyPartialMatches keeps each candidate that starts with the typed text,
                // ignoring case, in list order: c gives chest and crafting_table, en gives
                // enchanting_table, and an empty argument gives all six. The new list is sized to
                // the candidate count, which is the most matches there can be.
                return StringUtil.copyPartialMatches(args[0], SUBCOMMANDS, new ArrayList<>(SUBCOMMANDS.size()));
            case 2:
                // reload takes no second argument, so nothing is suggested after it.
                if (args[0].equalsIgnoreCase("reload")) {
                    return ImmutableList.of();
                }
                // Every other first argument, including aliases and unknown words, gets the same
                // suggestions: d gives disable, and an empty argument gives enable, disable,
                // toggle in that order.
                return StringUtil.copyPartialMatches(args[1], AVAILABILITY, new ArrayList<>(AVAILABILITY.size()));
            default:
                // Covers zero arguments and the third argument onward.
                return ImmutableList.of();
        }
    }


    /**
     * Sends the help text in a single call. It lists only the canonical subcommands and the words
     * enable, disable and toggle, not the aliases, on or off, and it does not mention the
     * console-only player argument. It is static and reads no plugin state, so it needs only a
     * sender.
     */
    public static void printCommandList(CommandSender sender) {
        // Each array element is sent as its own chat line and carries its own ChatColor prefix.
        sender.sendMessage(new String[]{
                ChatColor.DARK_AQUA + "--------- " + ChatColor.AQUA + "CraftDisplay Command List" + ChatColor.DARK_AQUA + " ----------",
                ChatColor.WHITE + " - /craftdisplay crafting_table [ enable / disable / toggle ]",
                ChatColor.AQUA + "    enable or disable CraftDisplay",
                ChatColor.WHITE + " - /craftdisplay chest [ enable / disable / toggle ]",
                ChatColor.AQUA + "    enable or disable ChestDisplay",
                ChatColor.WHITE + " - /craftdisplay furnace [ enable / disable / toggle ]",
                ChatColor.AQUA + "    enable or disable FurnaceDisplay",
                ChatColor.WHITE + " - /craftdisplay enchanting_table [ enable / disable / toggle ]",
                ChatColor.AQUA + "    enable or disable EnchantDisplay",
                ChatColor.WHITE + " - /craftdisplay anvil [ enable / disable / toggle ]",
                ChatColor.AQUA + "    enable or disable AnvilDisplay",
                ChatColor.WHITE + " - /craftdisplay reload",
                ChatColor.AQUA + "    reload config",
                ChatColor.DARK_AQUA + "---------------------------------------------"
        });
    }
}
