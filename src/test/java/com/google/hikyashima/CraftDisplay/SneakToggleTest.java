/*
 * Tests that sneak-clicking a display block with an empty hand toggles that display for the
 * player, at most once per tick. It also checks that each display type has its own toggle and that
 * a missing permission stops it.
 */
package com.google.hikyashima.CraftDisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SneakToggleTest {
    @TempDir
    Path plugins;

    @Test
    void sneakClickingADisplayBlockWithAnEmptyHandTogglesItOncePerClick() throws Exception {
        StandIn s = StandIn.start(plugins);
        s.run("join Steve", "join Alex", "setblock 1 64 0 CRAFTING_TABLE", "sneak Steve on", "sneak Alex on", "give Alex STICK");
        // Two uses in the same tick print one message.
        assertEquals("[Steve] Steve's CraftDisplay is now disabled\n", s.run("use Steve 1 64 0", "use Steve 1 64 0"));
        assertEquals("[Steve] Steve's CraftDisplay is now enabled\n", s.run("tick 1", "use Steve 1 64 0"));
        // Alex holds a stick, so the click toggles nothing.
        assertEquals("", s.run("use Alex 1 64 0"));

        // Each row holds the block, the name in the message and the command word; all three chests
        // share ChestDisplay.
        String[][] blocks = {{"CHEST", "Chest", "chest"}, {"TRAPPED_CHEST", "Chest", "chest"}, {"ENDER_CHEST", "Chest", "chest"},
                {"FURNACE", "Furnace", "furnace"}, {"ENCHANTING_TABLE", "Enchant", "enchanting_table"}, {"ANVIL", "Anvil", "anvil"}};
        for (String[] b : blocks) {
            assertEquals("[Steve] Steve's " + b[1] + "Display is now disabled\n", s.run("tick 1", "setblock 2 64 0 " + b[0], "use Steve 2 64 0"));
            // Turning the display back on by command lets the next row start enabled.
            s.run("craftdisplay " + b[2] + " on Steve");
        }
        // Without craftdisplay.general.furnace the click prints nothing.
        assertEquals("", s.run("tick 1", "perm Steve craftdisplay.general.furnace false", "setblock 2 64 0 FURNACE", "use Steve 2 64 0"));
    }
}
