/*
 * Holds the plugin's settings from config.yml as a lazily created singleton, with one typed getter
 * per key. Construction loads the file through the loader superclass and validates it.
 * validateKeys checks each display's Item_Display_Method and backs up a file whose Config_version
 * is missing or not positive. It also writes and saves default values for four keys the file may
 * lack. reload ends every online player's display operations before replacing the instance.
 */
package com.google.hikyashima.CraftDisplay;

import com.google.hikyashima.CraftDisplay.AnvilDisplay.AnvilListener;
import com.google.hikyashima.CraftDisplay.Chest.ChestListener;
import com.google.hikyashima.CraftDisplay.CraftingTable.CraftingTableListener;
import com.google.hikyashima.CraftDisplay.EnchantTableDisplay.EnchantTableListener;
import com.google.hikyashima.CraftDisplay.Furnace.FurnaceListener;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class  Config extends ConfigLoader
{
    /**
     * Null until the first getInstance call; reload replaces it with a freshly loaded object.
     */
    private static Config  instance;

    public Config()
    {
        super("config.yml");
        // Validation runs on every construction, so the first getInstance call and every reload
        // both check the file as it is loaded.
        validate();
    }

    public static Config  getInstance()
    {
        if (instance == null)
            instance = new Config();

        return instance;
    }

    public static void  reload()
    {
        // Each online player's operations in all five listeners end before the new instance is
        // created, so nothing started under the old settings stays open across the switch.
        for (Player player : Bukkit.getOnlinePlayers())
        {
            CraftingTableListener.stopOperation(player);
            ChestListener.stopOperation(player);
            FurnaceListener.stopOperation(player);
            EnchantTableListener.stopOperation(player);
            AnvilListener.stopOperation(player);
        }

        instance = new Config();
    }

    @Override
    protected boolean  validateKeys()
    {
        List<String>  reason = new ArrayList<String>();

        // A config without a positive Config_version is backed up but not rejected, because
        // nothing is added to reason here.
        if (!this.config.contains("Config_version") || this.config.getInt("Config_version") <= 0)
        {
            backup();
        }

        // Item_Display_Method is stored as an integer and mapped through
        // ItemDisplayMethod.valueOf(int). A null result counts as unreadable.
        if (getCraftDisplayItemDisplayMethod() == null)
        {
            reason.add("Can't read CraftDisplay.Item_Display_Method value!");
        }

        // Chest, furnace, enchant and anvil displays reject ARMOR_STAND with the same unreadable
        // message, while the crafting display accepts it.
        if (getChestDisplayItemDisplayMethod() == null || getChestDisplayItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ARMOR_STAND))
        {
            reason.add("Can't read ChestDisplay.Item_Display_Method value!");
        }

        if (getFurnaceDisplayItemDisplayMethod() == null || getFurnaceDisplayItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ARMOR_STAND))
        {
            reason.add("Can't read FurnaceDisplay.Item_Display_Method value!");
        }

        if (getEnchantDisplayItemDisplayMethod() == null || getEnchantDisplayItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ARMOR_STAND))
        {
            reason.add("Can't read EnchantDisplay.Item_Display_Method value!");
        }

        if (getAnvilDisplayItemDisplayMethod() == null || getAnvilDisplayItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ARMOR_STAND))
        {
            reason.add("Can't read AnvilDisplay.Item_Display_Method value!");
        }

        // Add keys missing from older config files
        if (this.config.contains("CraftDisplay.Custom_Sound") == false)
        {
            // The file is saved after each added key, so a run that adds all four keys writes it
            // four times. These additions never count as errors.
            this.config.set("CraftDisplay.Custom_Sound", "");
            Bukkit.getLogger().info("Adding new config line to Config.yml : \"CraftDisplay.Custom_Sound\"");
            saveFile();
        }

        if (this.config.contains("CraftDisplay.Custom_Effect") == false)
        {
            this.config.set("CraftDisplay.Custom_Effect", "");
            Bukkit.getLogger().info("Adding new config line to Config.yml : \"CraftDisplay.Custom_Effect\"");
            saveFile();
        }

        if (hasChestDisplayThrowItem() == false)
        {
            this.config.set("ChestDisplay.Throw_Item", true);
            Bukkit.getLogger().info("Adding new config line to Config.yml : \"ChestDisplay.Throw_Item\"");
            saveFile();
        }

        if (hasFurnaceDisplayShowBakedItem() == false)
        {
            this.config.set("FurnaceDisplay.Show_Baked_Item", true);
            Bukkit.getLogger().info("Adding new config line to Config.yml : \"FurnaceDisplay.Show_Baked_Item\"");
            saveFile();
        }

        // Returns what noErrorsInConfig makes of the collected reasons. The list stays empty only
        // when all five display-method checks passed.
        return noErrorsInConfig(reason);
    }

    public boolean  getCraftDisplayEnabled()
    {
        // A missing key counts as enabled. The other Enabled, With_Default, Throw_Item,
        // Show_Baked_Item and list getters also default to true.
        return this.config.getBoolean("CraftDisplay.Enabled",  true);
    }

    public boolean  getCraftDisplayEnabledWithDefault()
    {
        return this.config.getBoolean("CraftDisplay.Enabled_Per_Player_With_Default", true);
    }

    public ItemProperty.ItemDisplayMethod  getCraftDisplayItemDisplayMethod()
    {
        return ItemProperty.ItemDisplayMethod.valueOf(this.config.getInt("CraftDisplay.Item_Display_Method"));
    }

    public boolean  getCraftDisplayShow1Item()
    {
        return this.config.getBoolean("CraftDisplay.Show_1_Item_Instead_Of_Full_Stack", true);
    }

    public boolean  getCraftDisplayUseCustomAnimation()
    {
        // No default is given, so a missing key reads as false. hasCraftDisplayUseCustomAnimation
        // tells a missing key apart from an explicit false.
        return this.config.getBoolean("CraftDisplay.Use_Custom_Animation");
    }

    public boolean  hasCraftDisplayUseCustomAnimation()
    {
        return this.config.contains("CraftDisplay.Use_Custom_Animation");
    }

    public Sound  getCraftDisplayCustomSound()
    {
        try {
            // This first valueOf only tests the name. An unknown name logs a warning and returns
            // null, and a known one is converted again below.
            Sound.valueOf(this.config.getString("CraftDisplay.Custom_Sound"));
        }
        catch (IllegalArgumentException e)
        {
            Bukkit.getLogger().warning("No such sound enum : " + this.config.getString("CraftDisplay.Custom_Sound"));
            return null;
        }

        return Sound.valueOf(this.config.getString("CraftDisplay.Custom_Sound"));
    }

    public boolean  hasCraftDisplayCustomSound()
    {
        // A value needs at least two characters. Both the empty default written by validateKeys
        // and any single character, such as X, count as no custom sound.
        if (this.config.contains("CraftDisplay.Custom_Sound") && this.config.getString("CraftDisplay.Custom_Sound").length() > 1)
            return true;
        else
            return false;
    }

    public Effect  getCraftDisplayCustomEffect()
    {
        try {
            // Uses the same test-then-convert steps as the custom sound, with Effect constants.
            Effect.valueOf(this.config.getString("CraftDisplay.Custom_Effect"));
        }
        catch (IllegalArgumentException e)
        {
            Bukkit.getLogger().warning("No such effect enum : " + this.config.getString("CraftDisplay.Custom_Effect"));
            return null;
        }

        return Effect.valueOf(this.config.getString("CraftDisplay.Custom_Effect"));
    }

    public boolean  hasCraftDisplayCustomEffect()
    {
        // Uses the same two-character minimum as hasCraftDisplayCustomSound.
        if (this.config.contains("CraftDisplay.Custom_Effect") && this.config.getString("CraftDisplay.Custom_Effect").length() > 1)
            return true;
        else
            return false;
    }

    public boolean  getChestDisplayEnabled()
    {
        return this.config.getBoolean("ChestDisplay.Enabled", true);
    }

    public ItemProperty.ItemDisplayMethod  getChestDisplayItemDisplayMethod()
    {
        return ItemProperty.ItemDisplayMethod.valueOf(this.config.getInt("ChestDisplay.Item_Display_Method"));
    }

    public boolean  getChestDisplayEnabledWithDefault()
    {
        return this.config.getBoolean("ChestDisplay.Enabled_Per_Player_With_Default", true);
    }

    public boolean  getChestDisplayThrowItem()
    {
        return this.config.getBoolean("ChestDisplay.Throw_Item", true);
    }

    public boolean  hasChestDisplayThrowItem()
    {
        // validateKeys uses this to decide whether to write the default true.
        return this.config.contains("ChestDisplay.Throw_Item");
    }

    public boolean  getFurnaceDisplayEnabled()
    {
        return this.config.getBoolean("FurnaceDisplay.Enabled", true);
    }

    public ItemProperty.ItemDisplayMethod  getFurnaceDisplayItemDisplayMethod()
    {
        return ItemProperty.ItemDisplayMethod.valueOf(this.config.getInt("FurnaceDisplay.Item_Display_Method"));
    }

    public boolean  getFurnaceDisplayEnabledWithDefault()
    {
        return this.config.getBoolean("FurnaceDisplay.Enabled_Per_Player_With_Default", true);
    }

    public boolean  getFurnaceDisplayShowBakedItem()
    {
        return this.config.getBoolean("FurnaceDisplay.Show_Baked_Item", true);
    }

    public boolean  hasFurnaceDisplayShowBakedItem()
    {
        return this.config.contains("FurnaceDisplay.Show_Baked_Item");
    }

    public boolean  getEnchantDisplayEnabled()
    {
        return this.config.getBoolean("EnchantDisplay.Enabled",  true);
    }

    public ItemProperty.ItemDisplayMethod  getEnchantDisplayItemDisplayMethod()
    {
        return ItemProperty.ItemDisplayMethod.valueOf(this.config.getInt("EnchantDisplay.Item_Display_Method"));
    }

    public boolean  getEnchantDisplayEnabledWithDefault()
    {
        return this.config.getBoolean("EnchantDisplay.Enabled_Per_Player_With_Default", true);
    }

    public boolean  getEnchantDisplayEnchListEnabled()
    {
        return this.config.getBoolean("EnchantDisplay.Display_Enchant_As_List", true);
    }

    public boolean  getAnvilDisplayEnabled()
    {
        return this.config.getBoolean("AnvilDisplay.Enabled",  true);
    }

    public ItemProperty.ItemDisplayMethod  getAnvilDisplayItemDisplayMethod()
    {
        return ItemProperty.ItemDisplayMethod.valueOf(this.config.getInt("AnvilDisplay.Item_Display_Method"));
    }

    public boolean  getAnvilDisplayEnabledWithDefault()
    {
        return this.config.getBoolean("AnvilDisplay.Enabled_Per_Player_With_Default", true);
    }
}
