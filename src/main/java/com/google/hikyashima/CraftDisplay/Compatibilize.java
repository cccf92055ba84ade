/*
 * Reads the server's Minecraft version once, in the static initializer, and answers version checks
 * and two small platform helpers from the stored numbers. Major and minor come from the server
 * class's package name, and the patch comes from the server's version text. Every isUnder/isAbove
 * check compares the minor number only, and isAbove1_13_1 also looks at the patch number.
 */
package com.google.hikyashima.CraftDisplay;

import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.metadata.MetadataValue;

public class Compatibilize
{
    /**
     * Set only by the static initializer and never changed afterwards.
     */
    private static int  mcMajorVersion, mcMinorVersion, mcPatchVersion;

    static
    {
        String[]  rawStr = Bukkit.getServer().getClass().getPackage().getName().split(Pattern.quote("."));
        // The fourth package segment carries the version: v1_13_R2 loses its v and splits on _
        // into 1, 13 and R2, giving major 1 and minor 13.
        String[]  vStr = rawStr[3].replace("v", "").split("_");

        mcMajorVersion = Integer.valueOf(vStr[0]);
        mcMinorVersion = Integer.valueOf(vStr[1]);

        // Drops ) and splits the version text on dots, so a text ending in (MC: 1.13.2) yields a
        // third piece of 2 for the patch.
        rawStr = Bukkit.getServer().getVersion().replace(")", "").split(Pattern.quote("."));

        // A release without a patch number (e.g. "1.14") counts as patch 0
        if (rawStr.length < 3 || rawStr[2] == null)
        {
            mcPatchVersion = 0;
        }
        else
        {
            mcPatchVersion = Integer.valueOf(rawStr[2]);
        }
    }

    public static void playSound(Location location, String sound, float volume, float pitch)
    {
        // The sound is named by its Sound constant name, and Sound.valueOf throws
        // IllegalArgumentException for a name that doesn't exist.
        location.getWorld().playSound(location, Sound.valueOf(sound), volume, pitch);
    }

    public static int  getMCMajorVersion()
    {
        return mcMajorVersion;
    }

    public static int  getMCMinorVersion()
    {
        return mcMinorVersion;
    }

    public static int  getMCPatchVersion()
    {
        return mcPatchVersion;
    }

    public static boolean  isUnder1_9()
    {
        if (getMCMinorVersion() < 9)
            return true;
        else
            return false;
    }

    public static boolean  isUnder1_10()
    {
        if (getMCMinorVersion() < 10)
            return true;
        else
            return false;
    }

    public static boolean  isAbove1_13()
    {
        if (getMCMinorVersion() >= 13)
            return true;
        else
            return false;
    }

    public static boolean  isAbove1_13_1()
    {
        // For example, 1.13.0 gives false, while 1.13.1 and 1.14 give true.
        if (getMCMinorVersion() > 13 || (getMCMinorVersion() == 13 && getMCPatchVersion() >= 1))
            return true;
        else
            return false;
    }

    public static boolean  isUnder1_14()
    {
        if (getMCMinorVersion() < 14)
            return true;
        else
            return false;
    }

    public static boolean  isUnder1_15()
    {
        if (getMCMinorVersion() < 15)
            return true;
        else
            return false;
    }

    public static boolean  isVanished(Player player)
    {
        // Any metadata value under the key vanished that reads as true marks the player as
        // vanished. A player with no such value gives false.
        for (MetadataValue meta : player.getMetadata("vanished"))
        {
            if (meta.asBoolean())
                return true;
        }

        return false;
    }
}
