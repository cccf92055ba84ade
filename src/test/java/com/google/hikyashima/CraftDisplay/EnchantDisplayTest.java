/*
 * Checks the enchanting table display. The item put in the table is shown above it, and enchanting
 * sends it upward with particles and a sound. A copy carrying the enchantments then appears two
 * blocks above the table and stays for a set time. The copy is named with each enchantment as
 * name:level, and Display_Enchant_As_List decides whether that name is shown or hidden.
 */
package com.google.hikyashima.CraftDisplay;

import static com.google.hikyashima.CraftDisplay.CraftingTableDisplayTest.count;
import static com.google.hikyashima.CraftDisplay.CraftingTableDisplayTest.has;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnchantDisplayTest {
    @TempDir
    Path plugins;

    /**
     * Clicks 2 and 3 pick up the sword and the lapis from the player's own slots, and clicks 0 and
     * 1 put them into the table's item and lapis slots.
     */
    static final String[] PUT = {"join Steve", "tp Steve 3.5 64 0.5", "setblock 0 64 0 enchanting_table", "give Steve iron_sword",
            "give Steve lapis_lazuli 3", "use Steve 0 64 0", "click Steve 2", "click Steve 0", "click Steve 3", "click Steve 1", "tick 1", "entities"};
    /**
     * The copy two blocks above the table, with its name; each test adds whether the name is
     * shown.
     */
    static final String NAME = "DROPPED_ITEM at 0.500 67.000 0.500 velocity 0.000 0.000 0.000 gravity true name \"Sharpness:3 Unbreaking:2 \" ";

    @Test
    void theItemRisesAndTheEnchantedCopyShowsItsEnchantmentsThenGoes() throws Exception {
        StandIn s = StandIn.start(plugins);
        String out = s.run(PUT);
        has(out, "DROPPED_ITEM at 0.500 65.000 0.500 velocity 0.000 0.000 0.000 gravity true metadata [CraftDisplay] item IRON_SWORD x 1");
        assertEquals(1, count(out, "DROPPED_ITEM"), out);

        out = s.run("enchant Steve sharpness 3 unbreaking 2", "tick 1", "entities");
        // One tick after enchanting, the shown item begins rising at 0.1 a tick with gravity off.
        has(out, "sound BLOCK_PORTAL_TRIGGER at 0.500 64.000 0.500", "particle SPELL_INSTANT x2 at 0.500 65.500 0.500",
                "DROPPED_ITEM at 0.500 65.000 0.500 velocity 0.000 0.100 0.000 gravity false");
        out = s.run("tick 39", "entities");
        // Forty ticks after enchanting, the copy stands at height 67 in place of the rising item,
        // with crit particles and a pickup sound.
        has(out, "particle CRIT_MAGIC x10 at 0.500 67.000 0.500", "sound ENTITY_ITEM_PICKUP at 0.500 64.000 0.500",
                NAME + "shown metadata [CraftDisplay] item IRON_SWORD x 1 enchanted {DAMAGE_ALL=3, DURABILITY=2}");
        assertEquals(1, count(out, "DROPPED_ITEM"), out);
        // The copy is still there 99 ticks after enchanting and is removed at 100.
        assertEquals(1, count(s.run("tick 59", "entities"), "DROPPED_ITEM"));
        assertEquals(0, count(s.run("tick 1", "entities"), "DROPPED_ITEM"));
    }

    @Test
    void withoutTheListTheNameIsHidden() throws Exception {
        StandIn s = StandIn.start(plugins, "EnchantDisplay.Display_Enchant_As_List=false");
        s.run(PUT);
        has(s.run("enchant Steve sharpness 3 unbreaking 2", "tick 40", "entities"), NAME + "hidden");
    }
}
