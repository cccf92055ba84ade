package com.google.hikyashima.CraftDisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * With Item_Display_Method 2 the display items exist only in the players' client views.
 */
class PacketDisplayTest {
    @TempDir
    Path plugins;

    private StandIn start() throws IOException {
        return StandIn.start(plugins, "CraftDisplay.Item_Display_Method=2", "ChestDisplay.Item_Display_Method=2",
                "FurnaceDisplay.Item_Display_Method=2", "EnchantDisplay.Item_Display_Method=2", "AnvilDisplay.Item_Display_Method=2");
    }

    /** The entries of a player's client view in an entities listing. */
    static String sees(String listing, String player) {
        Matcher m = Pattern.compile(player + " sees:\\R((?:  #.*\\R)*)").matcher(listing);
        assertTrue(m.find(), listing);
        return m.group(1);
    }

    @Test
    void displayItemsAreOnlyInTheClientViewsAndClosingOrStoppingDestroysThem() throws Exception {
        StandIn s = start();
        s.run("join Steve", "join Alex", "setblock 0 64 0 crafting_table", "setblock 10 64 0 chest", "setblock 20 64 0 furnace",
                "give Steve oak_planks 4", "use Steve 0 64 0", "click Steve 10", "click Steve 1", "tick 3");
        String table = s.run("entities");
        assertFalse(table.contains("DROPPED_ITEM"), table);
        assertTrue(sees(table, "Steve").matches("  #\\d+ at 0\\.\\d+ 65\\.000 0\\.\\d+ velocity 0\\.000 0\\.000 0\\.000 item OAK_PLANKS x 1\\R"), table);
        assertEquals(sees(table, "Steve"), sees(table, "Alex"));
        assertEquals("", sees(s.run("close Steve", "entities"), "Alex"));

        // A chest's thrown item is moved by velocity packets, stopped after 8 ticks and destroyed 6 ticks after closing.
        s.run("use Steve 10 64 0", "give Steve cobblestone 8", "click Steve 27 shift", "tick 1");
        String thrown = s.run("entities");
        assertFalse(thrown.contains("DROPPED_ITEM"), thrown);
        assertTrue(sees(thrown, "Alex").matches("  #\\d+ at .* velocity 1\\.400 -0\\.007 0\\.000 item COBBLESTONE x 8\\R"), thrown);
        assertTrue(sees(s.run("tick 8", "entities"), "Alex").contains("velocity 0.000 0.000 0.000 item COBBLESTONE"));
        assertEquals("", sees(s.run("close Steve", "tick 6", "entities"), "Alex"));

        // The furnace keeps its item after closing; stopping the plug-in destroys it.
        s.run("use Steve 20 64 0", "give Steve iron_ore 3", "click Steve 3", "click Steve 0", "furnace 20 64 0 burn", "close Steve");
        String furnace = s.run("entities");
        assertFalse(furnace.contains("DROPPED_ITEM"), furnace);
        assertTrue(sees(furnace, "Alex").contains("at 20.500 65.000 0.500 velocity 0.000 0.000 0.000 item IRON_ORE x 3"), furnace);
        s.stop();
        String stopped = s.run("entities");
        assertEquals("", sees(stopped, "Steve") + sees(stopped, "Alex"), stopped);
    }

    @Test
    void theEnchantedItemReachesTheClientNamedAndStoppingDespawnsIt() throws Exception {
        StandIn s = start();
        String placed = sees(s.run("join Steve", "setblock 30 64 0 enchanting_table", "give Steve diamond_sword", "use Steve 30 64 0",
                "click Steve 2", "click Steve 0", "tick 1", "entities"), "Steve");
        // The item on the table reaches the client without gravity.
        assertTrue(placed.contains("item DIAMOND_SWORD x 1 no gravity"), placed);
        String view = sees(s.run("enchant Steve sharpness 3", "tick 40", "entities"), "Steve");
        assertTrue(view.matches("  #\\d+ at 30\\.500 67\\.000 0\\.500 velocity 0\\.000 0\\.150 0\\.000 item DIAMOND_SWORD .*name \"Sharpness:3 \" shown\\R"), view);
        // No display holds it any more, so only the plug-in's despawn of every packet item removes it.
        s.stop();
        assertEquals("", sees(s.run("entities"), "Steve"));
    }
}
