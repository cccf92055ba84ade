/*
 * Checks how config.yml is maintained at startup. Each test writes a file into the plugin's folder
 * under a temporary directory, starts the server, and reads back what the plugin left there. A
 * file without a positive Config_version is moved to config.yml.old and replaced by the bundled
 * default. A file with the current version gains its missing keys in place, and an
 * Item_Display_Method value out of range is warned about on reload.
 */
package com.google.hikyashima.CraftDisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigUpkeepTest {
    @TempDir
    Path plugins;

    /**
     * The file must exist before start so that the plugin reads it instead of writing its default.
     */
    StandIn startWith(String config) throws Exception {
        File file = plugins.resolve("CraftDisplay/config.yml").toFile();
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), config.getBytes("UTF-8"));
        return StandIn.start(plugins);
    }

    @Test
    void aConfigWithoutAPositiveVersionIsKeptAsideAndReplacedByTheDefault() throws Exception {
        String old = "CraftDisplay:\n  Enabled: false\n";
        StandIn s = startWith(old);
        assertEquals(old, s.file("config.yml.old"));
        // The replacement is compared byte for byte with the default placed in target/classes by
        // the build.
        assertEquals(new String(Files.readAllBytes(new File("target/classes/config.yml").toPath()), "UTF-8"), s.file("config.yml"));
        assertTrue(s.run("craftdisplay crafting_table").contains("CraftDisplay is globally enabled"));
        s.stop();

        // Version 0 is treated the same way as a missing version.
        StandIn again = startWith("Config_version: 0\n");
        assertEquals("Config_version: 0\n", again.file("config.yml.old"));
        assertTrue(again.file("config.yml").startsWith("Config_version: 1"));
    }

    @Test
    void missingKeysAreAddedAndSaved() throws Exception {
        StandIn s = startWith("Config_version: 1\nCraftDisplay:\n  Item_Display_Method: 1\nChestDisplay:\n  Item_Display_Method: 1\n"
                + "FurnaceDisplay:\n  Item_Display_Method: 1\nEnchantDisplay:\n  Item_Display_Method: 1\nAnvilDisplay:\n  Item_Display_Method: 1\n");
        String d = "Display:\n  Item_Display_Method: 1\n";
        // Missing keys are inserted in each section with their defaults after the keys already
        // given, and no backup is made.
        assertEquals("Config_version: 1\nCraft" + d + "  Custom_Sound: ''\n  Custom_Effect: ''\nChest" + d + "  Throw_Item: true\nFurnace" + d
                + "  Show_Baked_Item: true\nEnchant" + d + "Anvil" + d, s.file("config.yml"));
        assertFalse(new File(s.dataFolder, "config.yml.old").exists());
        assertEquals("[CraftDisplay] Config reloaded\n", s.run("craftdisplay reload"));
    }

    @Test
    void anUnreadableItemDisplayMethodIsLoggedAsAReason() throws Exception {
        StandIn s = StandIn.start(plugins, "CraftDisplay.Item_Display_Method=3", "ChestDisplay.Item_Display_Method=3",
                "FurnaceDisplay.Item_Display_Method=3", "EnchantDisplay.Item_Display_Method=3", "AnvilDisplay.Item_Display_Method=3");
        String reasons = "";
        // All five sections hold 3 but the crafting display is not warned about, so 3 is accepted
        // there alone.
        for (String display : new String[] {"Chest", "Furnace", "Enchant", "Anvil"}) {
            reasons += "[WARNING] [CraftDisplay] config.yml: Can't read " + display + "Display.Item_Display_Method value!\n";
        }
        assertEquals(reasons + "[CraftDisplay] Config reloaded\n", s.run("craftdisplay reload"));

        // After this edit CraftDisplay holds 0, ChestDisplay holds 4, and the other sections hold
        // 2. Only the first two sections are warned about, so 0 and 4 are rejected while 2 is
        // accepted.
        Files.write(new File(s.dataFolder, "config.yml").toPath(), s.file("config.yml").replace("Item_Display_Method: 3", "Item_Display_Method: 2")
                .replaceFirst("Item_Display_Method: 2", "Item_Display_Method: 0").replaceFirst("Item_Display_Method: 2", "Item_Display_Method: 4")
                .getBytes("UTF-8"));
        assertEquals("[WARNING] [CraftDisplay] config.yml: Can't read CraftDisplay.Item_Display_Method value!\n"
                + "[WARNING] [CraftDisplay] config.yml: Can't read ChestDisplay.Item_Display_Method value!\n"
                + "[CraftDisplay] Config reloaded\n", s.run("craftdisplay reload"));
    }
}
