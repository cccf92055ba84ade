/*
 * Checks the crafting table display. Items in the 3x3 grid are shown above the table, laid out as
 * the player sees it, and taking the result pulls them to the centre, where the result appears for
 * a while. count and has here are shared with the other display tests. The tests cover dropped
 * items and small invisible armour stands as display methods, full stacks, a custom sound and
 * effect, and a block on the table that prevents the display.
 */
package com.google.hikyashima.CraftDisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CraftingTableDisplayTest {
    @TempDir
    Path plugins;

    /** Steve, east of a crafting table at 0 64 0, puts planks into grid slots 1 (one) and 4 (three) and a stick into 7. */
    static final String[] FILL = {"join Steve", "tp Steve 3.5 64 0.5", "setblock 0 64 0 crafting_table", "use Steve 0 64 0",
            "give Steve oak_planks 4", "click Steve 10", "click Steve 1 right", "click Steve 4", "give Steve stick",
            "click Steve 10", "click Steve 7", "tick 2", "entities"};
    /**
     * Setting the result and then taking it from slot 0 starts the crafting animation.
     */
    static final String[] CRAFT = {"set Steve 0 wooden_pickaxe", "click Steve 0"};

    /** How often text occurs in out. */
    static int count(String out, String text) {
        // Splitting with limit -1 keeps trailing empty pieces, so n matches give n + 1 pieces even
        // at the end of out. For example, "a,b," split on "," gives three pieces, for a count of
        // 2. The text is quoted so that its regex characters match literally.
        return out.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    /**
     * Each text may appear anywhere, even inside a line, unlike the whole-line check in
     * CommandTest.
     */
    static void has(String out, String... texts) {
        for (String text : texts) {
            assertTrue(out.contains(text), () -> "no \"" + text + "\" in:\n" + out);
        }
    }

    @Test
    void itemEntitiesFloatInTheGridTurnedToThePlayerAndCraftingPullsThemIntoTheResult() throws Exception {
        StandIn s = StandIn.start(plugins);
        String out = s.run(FILL);
        // Seen from the east, slot 1 is the far left corner and 7 the near left one.
        has(out, "DROPPED_ITEM at 0.150 65.000 0.850 velocity 0.000 0.000 0.000 gravity true metadata [CraftDisplay] item OAK_PLANKS x 1",
                "DROPPED_ITEM at 0.500 65.000 0.850 velocity 0.000 0.000 0.000 gravity true metadata [CraftDisplay] item OAK_PLANKS x 1",
                "DROPPED_ITEM at 0.850 65.000 0.850 velocity 0.000 0.000 0.000 gravity true metadata [CraftDisplay] item STICK x 1");
        // Slot 4 holds three planks but shows one item by default, so there is one entity per
        // filled slot.
        assertEquals(3, count(out, "DROPPED_ITEM"));

        out = s.run(CRAFT);
        // The particles appear at once, half a block above the table top.
        has(out, "particle ENCHANTMENT_TABLE x16 at 0.500 65.500 0.500");
        out = s.run("tick 19", "entities");
        assertEquals(3, count(out, "DROPPED_ITEM"), out);
        // Each flies to the table at 0.16 a tick, its gravity off.
        has(out, "DROPPED_ITEM at 0.150 65.000 0.850 velocity 0.050 -0.143 -0.050 gravity false");
        out = s.run("tick 1", "entities");
        // On the twentieth tick the three inputs are replaced by the result at the centre, with a
        // pickup sound, and the result is gone within 40 more ticks.
        has(out, "sound ENTITY_ITEM_PICKUP at 0.500 64.000 0.500", "DROPPED_ITEM at 0.500 65.000 0.500 velocity 0.000 0.000 0.000 gravity true metadata [CraftDisplay] item WOODEN_PICKAXE x 1");
        assertEquals(1, count(out, "DROPPED_ITEM"), out);
        assertEquals(0, count(s.run("tick 40", "entities"), "DROPPED_ITEM"));

        // Two planks are left in slot 4: taking one is a change in the grid that shows it again.
        out = s.run("click Steve 4 right", "tick 2", "entities");
        // The craft emptied slots 1 and 7, so only slot 4 is redrawn, at its old point.
        has(out, "DROPPED_ITEM at 0.500 65.000 0.850");
        assertEquals(1, count(out, "DROPPED_ITEM"), out);
        assertEquals(0, count(s.run("close Steve", "entities"), "DROPPED_ITEM"));
    }

    @Test
    void armorStandsHoldTheGridAndTheResultStandComesAfterTheGathering() throws Exception {
        StandIn s = StandIn.start(plugins, "CraftDisplay.Item_Display_Method=3");
        String out = s.run(FILL);
        // As armour stands, the planks are held in hand with their full count. The stick is worn
        // as a helmet over an empty hand, and each stand faces yaw 270, toward the player to the
        // east.
        has(out, "ARMOR_STAND at 0.035 64.710 0.515 velocity 0.000 0.000 0.000 gravity false metadata [CraftDisplay] hand OAK_PLANKS x 1",
                "ARMOR_STAND at 0.385 64.710 0.515 velocity 0.000 0.000 0.000 gravity false metadata [CraftDisplay] hand OAK_PLANKS x 3",
                "ARMOR_STAND at 1.375 64.525 0.850 velocity 0.000 0.000 0.000 gravity false metadata [CraftDisplay] hand AIR x 0 helmet STICK x 1",
                "facing 270.0 invisible small");
        assertEquals(3, count(out, "ARMOR_STAND"));

        s.run(CRAFT);
        // Pulled toward the point above the table's centre.
        has(s.run("tick 2", "entities"), "ARMOR_STAND at 0.095 64.710 0.455", "ARMOR_STAND at 1.316 64.525 0.791");
        out = s.run("tick 16", "entities");
        has(out, "sound ENTITY_ITEM_PICKUP at 0.500 64.000 0.500", "helmet WOODEN_PICKAXE x 1");
        assertEquals(1, count(out, "ARMOR_STAND"), out);
        // The result stand is still there 55 ticks after the craft and is gone at 56.
        assertEquals(1, count(s.run("tick 37", "entities"), "ARMOR_STAND"));
        assertEquals(0, count(s.run("tick 1", "entities"), "ARMOR_STAND"));

        s.run("click Steve 4 right", "tick 2");
        assertEquals(0, count(s.run("close Steve", "entities"), "ARMOR_STAND"));
    }

    @Test
    void fullStacksCustomSoundAndEffectAndABlockAbove() throws Exception {
        // The custom sound replaces the pickup sound, and the custom effect is played with data 1.
        StandIn s = StandIn.start(plugins, "CraftDisplay.Show_1_Item_Instead_Of_Full_Stack=false",
                "CraftDisplay.Custom_Sound=BLOCK_ANVIL_LAND", "CraftDisplay.Custom_Effect=SMOKE");
        has(s.run(FILL), "item OAK_PLANKS x 3");
        s.run(CRAFT);
        String out = s.run("tick 20");
        has(out, "sound BLOCK_ANVIL_LAND at 0.500 64.000 0.500", "effect SMOKE at 0.500 64.000 0.500 data 1");
        assertFalse(out.contains("ENTITY_ITEM_PICKUP"), out);
        s.stop();

        // The chest display's switch does not stop the crafting display.
        s = StandIn.start(plugins, "CraftDisplay.Custom_Sound=NO_SUCH_SOUND", "CraftDisplay.Custom_Effect=NO_SUCH_EFFECT", "ChestDisplay.Enabled=false");
        assertEquals(3, count(s.run(FILL), "DROPPED_ITEM"));
        s.run(CRAFT);
        out = s.run("tick 20", "entities");
        has(out, "No such sound enum : NO_SUCH_SOUND", "No such effect enum : NO_SUCH_EFFECT", "item WOODEN_PICKAXE");
        assertFalse(java.util.regex.Pattern.compile("(?m)^(sound|effect) ").matcher(out).find(), out);
        s.stop();

        // Stone on the table leaves no room for a display.
        s = StandIn.start(plugins);
        // With stone on top, the table still opens but nothing is shown.
        s.run("setblock 0 65 0 stone");
        out = s.run(FILL);
        has(out, "Steve opens the CRAFTING_TABLE");
        assertEquals(0, count(out, "DROPPED_ITEM"), out);
    }
}
