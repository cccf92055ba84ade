/*
 * Serves as the plugin entry point. Enabling stores the singleton, notes whether BetterDrops is
 * enabled, registers the event manager and the craftdisplay command, starts the packet manager,
 * and loads Config and Message. Disabling ends every online player's display operations in all
 * five listeners and deletes item and armor stand entities tagged with CraftDisplay metadata in
 * every world. It then sends the packet manager's despawn-all packet and cancels this plugin's
 * scheduled tasks. reload refreshes Config, then Message.
 */
package com.google.hikyashima.CraftDisplay;

import com.google.hikyashima.CraftDisplay.AnvilDisplay.AnvilListener;
import com.google.hikyashima.CraftDisplay.Chest.ChestListener;
import com.google.hikyashima.CraftDisplay.CraftingTable.CraftingTableListener;
import com.google.hikyashima.CraftDisplay.EnchantTableDisplay.EnchantTableListener;
import com.google.hikyashima.CraftDisplay.Furnace.FurnaceListener;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandExecutor;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class CraftDisplay extends JavaPlugin
{
    private static CraftDisplay  instance;
    /**
     * Checked only once in onEnable, so a later change in BetterDrops' state doesn't update it.
     */
    public static boolean  isBetterDropsEnable = false;
    public static boolean  noErrorsInConfigFiles = false;
    /**
     * Each constant carries a name string identical to the constant's own name.
     */
    public enum  DisplayType
    {
        CraftDisplay    ("CraftDisplay"),
        ChestDisplay    ("ChestDisplay"),
        FurnaceDisplay  ("FurnaceDisplay"),
        EnchantDisplay  ("EnchantDisplay"),
        AnvilDisplay    ("AnvilDisplay");

        String  displayName;

        DisplayType(String displayName)
        {
            this.displayName = displayName;
        }

        public String  getName()
        {
            return this.displayName;
        }
    };

    @Override
    public void  onEnable()
    {
        // getInstance returns null until this assignment runs.
        instance = this;

        isBetterDropsEnable = Bukkit.getPluginManager().isPluginEnabled("BetterDrops");
        Bukkit.getPluginManager().registerEvents(new EventManager(), this);
        CommandExecutor  ce = new CraftDisplayCommandExecutor(this);
        getCommand("craftdisplay").setExecutor(ce);
        PacketManager.onEnable();
        // Creating the singletons here means Config's file is loaded and validated at startup
        // rather than on first use.
        Config.getInstance();
        Message.getInstance();
    }

    @Override
    public void  onDisable()
    {
        for (Player player : Bukkit.getOnlinePlayers())
        {
            CraftingTableListener.stopOperation(player);
            ChestListener.stopOperation(player);
            FurnaceListener.stopOperation(player);
            EnchantTableListener.stopOperation(player);
            AnvilListener.stopOperation(player);
        }

        for (World world : Bukkit.getWorlds())
        {
            // Only entities carrying CraftDisplay metadata are removed. Other items and armor
            // stands in the world are left alone.
            for (Entity entity : world.getEntitiesByClasses(Item.class, ArmorStand.class))
            {
                if (entity.hasMetadata("CraftDisplay"))
                    entity.remove();
            }
        }

        PacketManager.sendDespawnAllEntityPacket();
        Bukkit.getScheduler().cancelTasks(this);
    }

    public static CraftDisplay  getInstance()
    {
        return instance;
    }

    public static void reload()
    {
        // Config.reload itself ends all players' display operations before Message is reloaded.
        Config.reload();
        Message.reload();
    }

    public void  info(String message)
    {
        getLogger().info(message);
    }

    public void  warn(String message)
    {
        getLogger().warning(message);
    }
}
