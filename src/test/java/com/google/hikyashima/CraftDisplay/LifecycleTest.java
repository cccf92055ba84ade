/*
 * Tests of what ends a display: a player quitting, a block placed on or breaking the display
 * block, a display type disabled by command, and the plug-in stopping. Each test starts a fresh
 * server on its own temporary plugins folder and drives it with console lines. It then counts the
 * entities tagged [CraftDisplay] in the "entities" listing. The static helpers open and tagged are
 * also imported by ProtectionTest.
 */
package com.google.hikyashima.CraftDisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What ends a display.
 */
class LifecycleTest {
    /**
     * JUnit gives each test a new empty folder, so config and data files from one test never reach
     * another.
     */
    @TempDir
    Path plugins;

    /** The tagged entities of an entities listing, one line each. */
    static String tagged(String listing) {
        // Splits on any kind of line break and keeps only tagged lines; a listing with none gives
        // "", which the tests compare against directly.
        return Arrays.stream(listing.split("\\R")).filter(l -> l.contains("[CraftDisplay]")).collect(Collectors.joining("\n"));
    }

    /** Steve opens the block at x 64 0 and puts one item into the slot that it shows; returns the listing. */
    static String open(StandIn s, String block, int x) {
        String at = x + " 64 0";
        // Closing first ends any inventory that an earlier call left open, so open can be called
        // again for another block at another x.
        s.run("close Steve", "setblock " + at + " " + block, "use Steve " + at);
        // The anvil, and any block not named here, takes the default case with an iron sword; the
        // furnace needs its burn line before its item shows.
        switch (block) {
            case "crafting_table":
                return s.run("give Steve oak_planks", "click Steve 10", "click Steve 1", "tick 3", "entities");
            case "furnace":
                return s.run("give Steve iron_ore", "click Steve 3", "click Steve 0", "furnace " + at + " burn", "entities");
            case "enchanting_table":
                return s.run("give Steve diamond_sword", "click Steve 2", "click Steve 0", "tick 1", "entities");
            default:
                return s.run("give Steve iron_sword", "click Steve 3", "click Steve 0", "tick 1", "entities");
        }
    }

    @Test
    void quittingStopsOnlyThatPlayersDisplays() throws Exception {
        StandIn s = StandIn.start(plugins);
        s.run("join Steve", "join Alex", "setblock 0 64 0 crafting_table", "give Alex oak_planks", "use Alex 0 64 0",
                "click Alex 10", "click Alex 1", "tick 2");
        open(s, "furnace", 20);
        String before = tagged(open(s, "anvil", 40));
        // Alex's crafting table item, Steve's furnace item and Steve's anvil item; the furnace
        // display stays after open closes it.
        assertEquals(3, before.split("\n").length, before);
        String after = tagged(s.run("quit Steve", "entities"));
        // Only Alex's oak planks at x 0 and y 65 may remain once Steve quits.
        assertTrue(after.matches("  #\\d+ DROPPED_ITEM at 0\\.\\d+ 65.* item OAK_PLANKS x 1 .*"), after);
    }

    @Test
    void placingOnOrBreakingADisplayBlockStopsItsDisplay() throws Exception {
        StandIn s = StandIn.start(plugins);
        s.run("join Steve");
        String[] blocks = {"crafting_table", "furnace", "enchanting_table", "anvil"};
        for (int i = 0; i < blocks.length; i++) {
            // Blocks 20 apart (0, 20, 40, 60) keep each round's display from touching the last
            // one.
            int x = 20 * i;
            assertEquals(1, tagged(open(s, blocks[i], x)).split("\n").length, blocks[i]);
            // A block beside the space above the display block leaves the display in place.
            assertEquals(1, tagged(s.run("place Steve " + (x + 1) + " 65 0 stone", "entities")).split("\n").length, blocks[i]);
            assertEquals("", tagged(s.run("place Steve " + x + " 65 0 stone", "entities")), blocks[i]);
            // Clearing the stone lets the same block be opened again.
            s.run("setblock " + x + " 65 0 air");
            assertEquals(1, tagged(open(s, blocks[i], x)).split("\n").length, blocks[i]);
            assertEquals("", tagged(s.run("break Steve " + x + " 64 0", "entities")), blocks[i]);
        }
    }

    @Test
    void disablingTheFurnaceOrAnvilDisplayRemovesTheOpenOne() throws Exception {
        StandIn s = StandIn.start(plugins);
        s.run("join Steve");
        open(s, "furnace", 0);
        // The furnace item and the anvil item.
        assertEquals(2, tagged(open(s, "anvil", 20)).split("\n").length);
        String anvil = tagged(s.run("as Steve craftdisplay furnace disable", "entities"));
        // Disabling the furnace display leaves only the anvil's iron sword.
        assertTrue(anvil.matches(".* item IRON_SWORD x 1 .*"), anvil);
        assertEquals("", tagged(s.run("as Steve craftdisplay anvil disable", "entities")));
    }

    @Test
    void stoppingRemovesEveryTaggedEntityAndTask() throws Exception {
        StandIn s = StandIn.start(plugins, "CraftDisplay.Item_Display_Method=3");
        s.run("join Steve");
        open(s, "furnace", 20);
        // Shift-clicking 8 stone into the chest adds a thrown chest item and its tasks.
        s.run("close Steve", "setblock 40 64 0 chest", "use Steve 40 64 0", "give Steve stone 8", "click Steve 27 shift");
        String listing = open(s, "crafting_table", 0);
        assertTrue(listing.contains("ARMOR_STAND") && listing.contains("item STONE x 8") && !listing.contains("pending tasks: 0"), listing);
        // The shutdown output must report that no tasks were left, and the listing afterwards must
        // hold no tagged entity.
        assertTrue(s.stop().contains("Stopped with 0 pending tasks"));
        listing = s.run("entities");
        assertEquals("", tagged(listing));
        assertTrue(listing.contains("pending tasks: 0"), listing);
    }
}
