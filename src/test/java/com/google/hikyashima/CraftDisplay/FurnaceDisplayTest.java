/*
 * Checks the furnace display. While the furnace burns, the item being smelted floats above it, and
 * each smelt shows the result with smoke and a pickup sound. A furnace broken while two players
 * have it open must lose its display without errors. With Show_Baked_Item off, the input stays
 * shown instead of the result.
 */
package com.google.hikyashima.CraftDisplay;

import static com.google.hikyashima.CraftDisplay.CraftingTableDisplayTest.count;
import static com.google.hikyashima.CraftDisplay.CraftingTableDisplayTest.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FurnaceDisplayTest {
    @TempDir
    Path plugins;

    /** Steve puts three iron ore into the furnace at 0 64 0 (slot 0) and coal as fuel (slot 1); it starts burning. */
    static final String[] BURN = {"join Steve", "tp Steve 3.5 64 0.5", "setblock 0 64 0 furnace", "give Steve iron_ore 3",
            "give Steve coal 2", "use Steve 0 64 0", "click Steve 3", "click Steve 0", "click Steve 4", "click Steve 1", "tick 1",
            "furnace 0 64 0 burn", "entities"};
    /**
     * The whole ore stack, one block above the furnace, once burning has begun.
     */
    static final String ORE = "DROPPED_ITEM at 0.500 65.000 0.500 velocity 0.000 0.000 0.000 gravity true metadata [CraftDisplay] item IRON_ORE x 3";

    @Test
    void theSmeltedItemFloatsAboveABurningFurnaceAndItsResultPopsUp() throws Exception {
        StandIn s = StandIn.start(plugins);
        String out = s.run(BURN);
        has(out, ORE);
        assertEquals(1, count(out, "DROPPED_ITEM"), out);

        // Smelting one ore replaces the shown ore with the ingot in the same place.
        out = s.run("furnace 0 64 0 smelt iron_ingot", "entities");
        has(out, "particle SMOKE_NORMAL x8 at 0.500 65.000 0.500", "sound ENTITY_ITEM_PICKUP at 0.500 65.000 0.500",
                "DROPPED_ITEM at 0.500 65.000 0.500 velocity 0.000 0.000 0.000 gravity true metadata [CraftDisplay] item IRON_INGOT x 1");
        assertEquals(1, count(out, "DROPPED_ITEM"), out);
    }

    @Test
    void breakingAFurnaceThatTwoPlayersWatchEndsBothDisplays() throws Exception {
        StandIn s = StandIn.start(plugins);
        s.run(BURN);
        // Breaking the furnace while Alex still has it open must end both displays, and Alex's
        // later clicks must not throw.
        String out = s.run("join Alex", "use Alex 0 64 0", "break Steve 0 64 0", "give Alex coal", "click Alex 3", "entities");
        assertEquals(0, count(out, "DROPPED_ITEM"), out);
        assertFalse(out.contains("Exception"), out);
    }

    @Test
    void withoutTheBakedItemTheInputStaysWhileMoreThanOneIsLeft() throws Exception {
        StandIn s = StandIn.start(plugins, "FurnaceDisplay.Show_Baked_Item=false");
        s.run(BURN);
        String out = s.run("furnace 0 64 0 smelt iron_ingot", "entities");
        has(out, ORE);
        // With the option off, neither the smoke nor the ingot is shown after a smelt.
        assertFalse(out.contains("SMOKE_NORMAL") || out.contains("INGOT"), out);
        // Closing looks again: the two ore left are shown rather than the ingot.
        has(s.run("close Steve", "entities"), "item IRON_ORE x 2");
    }
}
