package com.google.hikyashima.CraftDisplay;

import static com.google.hikyashima.CraftDisplay.CraftingTableDisplayTest.count;
import static com.google.hikyashima.CraftDisplay.CraftingTableDisplayTest.has;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChestDisplayTest {
    @TempDir
    Path plugins;

    /** Steve, east of a chest at 0 64 0 (raw slots 0-26; his own from 27), puts cobblestone in by a click and dirt by a shift-click. */
    static final String[] PUT = {"join Steve", "tp Steve 3.5 64 0.5", "setblock 0 64 0 chest", "give Steve cobblestone 10",
            "give Steve dirt 5", "use Steve 0 64 0", "click Steve 27", "click Steve 0", "click Steve 28 shift", "tick 1", "entities"};

    @Test
    void movedItemsFlyBetweenChestAndPlayerAndGoSixTicksAfterClosing() throws Exception {
        StandIn s = StandIn.start(plugins);
        String out = s.run(PUT);
        // Thrown from Steve's eyes toward the top of the chest.
        has(out, "DROPPED_ITEM at 3.500 65.620 0.500 velocity -0.420 -0.007 0.000 gravity true metadata [CraftDisplay] item COBBLESTONE x 10",
                "DROPPED_ITEM at 3.500 65.620 0.500 velocity -0.420 -0.007 0.000 gravity true metadata [CraftDisplay] item DIRT x 5");
        out = s.run("tick 7", "entities");
        has(out, "DROPPED_ITEM at 0.500 65.000 0.500 velocity 0.000 0.000 0.000 gravity false metadata [CraftDisplay] item COBBLESTONE");
        assertEquals(2, count(out, "at 0.500 65.000 0.500"), out);

        // Taken out of the chest and dragged over two of Steve's slots: it flies from the chest to his eyes.
        out = s.run("click Steve 0", "drag Steve 30 31", "tick 1", "entities");
        has(out, "DROPPED_ITEM at 0.500 65.000 0.500 velocity 0.420 0.167 0.000 gravity true metadata [CraftDisplay] item COBBLESTONE x 10");
        has(s.run("tick 7", "entities"), "DROPPED_ITEM at 3.500 65.620 0.500 velocity 0.000 0.000 0.000 gravity false");

        assertEquals(3, count(s.run("close Steve", "tick 5", "entities"), "DROPPED_ITEM"));
        assertEquals(0, count(s.run("tick 1", "entities"), "DROPPED_ITEM"));
    }

    @Test
    void quittingRemovesEveryShownItemEvenPastTheTrackedSize() throws Exception {
        StandIn s = StandIn.start(plugins);
        // Each move into or out of the chest shows one more item, in the next free of its slots 0 to 3.
        s.run("join Steve", "setblock 0 64 0 chest", "give Steve cobblestone", "use Steve 0 64 0", "click Steve 27", "click Steve 0",
                "click Steve 0", "click Steve 27", "click Steve 27", "click Steve 0", "click Steve 0", "click Steve 27");
        assertEquals(4, count(s.run("entities"), "DROPPED_ITEM"));
        assertEquals(0, count(s.run("quit Steve", "entities"), "DROPPED_ITEM"));
    }

    @Test
    void withoutThrowingTheItemsArePlacedAtTheTarget() throws Exception {
        StandIn s = StandIn.start(plugins, "ChestDisplay.Throw_Item=false");
        String out = s.run(PUT);
        assertEquals(2, count(out, "DROPPED_ITEM at 0.500 65.000 0.500 velocity 0.000 0.000 0.000 gravity true metadata [CraftDisplay]"), out);
        out = s.run("click Steve 1", "click Steve 40", "entities");
        has(out, "DROPPED_ITEM at 3.500 64.000 0.500 velocity 0.000 0.000 0.000 gravity true metadata [CraftDisplay] item DIRT x 5");
    }
}
