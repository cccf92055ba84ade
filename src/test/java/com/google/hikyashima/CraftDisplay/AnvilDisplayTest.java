/*
 * Runs a scripted server through anvil use and checks the item entities, particles, sounds and
 * effects the plugin shows. The first test places two inputs and takes the result, then follows
 * the inputs as they are pulled in and replaced by the result. The second test checks that a
 * result costing more levels than the player has shows nothing unless the player is in creative
 * mode.
 */
package com.google.hikyashima.CraftDisplay;

import static com.google.hikyashima.CraftDisplay.CraftingTableDisplayTest.count;
import static com.google.hikyashima.CraftDisplay.CraftingTableDisplayTest.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnvilDisplayTest {
    @TempDir
    Path plugins;

    /** The player puts a sword (slot 0) and two ingots (slot 1) into the anvil at 0 64 0, which faces east. */
    static String[] put(String p) {
        // Clicks 3 and 4 pick up the given stacks from the player's own slots, which follow the
        // anvil's three. Clicks 0 and 1 put them into the inputs, and one tick lets the display
        // appear.
        return new String[] {"use " + p + " 0 64 0", "give " + p + " iron_sword", "give " + p + " iron_ingot 2", "click " + p + " 3",
                "click " + p + " 0", "click " + p + " 4", "click " + p + " 1", "tick 1", "entities"};
    }

    @Test
    void theInputsFloatAlongTheFacingAndTakingTheResultPullsThemIn() throws Exception {
        StandIn s = StandIn.start(plugins);
        s.run("setblock 0 64 0 anvil 1", "join Steve", "tp Steve 3.5 64 0.5", "level Steve 5");
        String out = s.run(put("Steve"));
        has(out, "DROPPED_ITEM at 0.750 65.000 0.500 velocity 0.000 0.000 0.000 gravity true metadata [CraftDisplay] item IRON_SWORD x 1",
                "DROPPED_ITEM at 0.250 65.000 0.500 velocity 0.000 0.000 0.000 gravity true metadata [CraftDisplay] item IRON_INGOT x 2");

        // The last number of set becomes the result's repair cost of 5, which the player's level
        // of 5 just covers. Taking the result sends the sword drifting inward with gravity off.
        out = s.run("set Steve 2 iron_sword 1 5", "click Steve 2", "tick 1", "entities");
        has(out, "particle ENCHANTMENT_TABLE x16 at 0.500 66.000 0.500", "stop sound BLOCK_ANVIL_USE for Steve",
                "DROPPED_ITEM at 0.750 65.000 0.500 velocity -0.039 -0.155 0.000 gravity false");
        // Twenty ticks after the result is taken, the inputs are gone and only the repaired sword
        // is shown at the block centre. Forty more ticks remove it too.
        out = s.run("tick 19", "entities");
        has(out, "effect ANVIL_USE at 0.500 64.000 0.500",
                "DROPPED_ITEM at 0.500 65.000 0.500 velocity 0.000 0.000 0.000 gravity true metadata [CraftDisplay] item IRON_SWORD x 1 repair cost 5");
        assertEquals(1, count(out, "DROPPED_ITEM"), out);
        assertEquals(0, count(s.run("tick 40", "entities"), "DROPPED_ITEM"));
    }

    @Test
    void aResultAboveThePlayersLevelShowsNothingUnlessInCreative() throws Exception {
        StandIn s = StandIn.start(plugins);
        s.run("setblock 0 64 0 anvil 1", "join Steve", "level Steve 4");
        s.run(put("Steve"));
        String out = s.run("set Steve 2 iron_sword 1 5", "click Steve 2", "tick 20", "entities");
        // Level 4 is one short of the cost of 5, so neither the particles nor the anvil effect
        // appear.
        assertFalse(out.contains("ENCHANTMENT_TABLE") || out.contains("ANVIL_USE"), out);

        s.run("join Alex", "gamemode Alex creative");
        s.run(put("Alex"));
        out = s.run("set Alex 2 iron_sword 1 5", "click Alex 2", "tick 20");
        has(out, "stop sound BLOCK_ANVIL_USE for Alex", "effect ANVIL_USE");
    }
}
