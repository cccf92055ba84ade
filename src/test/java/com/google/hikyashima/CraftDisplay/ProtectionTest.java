/*
 * Tests that display entities are kept apart from the game: they do not merge, go into hoppers, or
 * react to use. They are removed with an unloaded chunk, and a vanished player starts none. Each
 * test drives a fresh server through console lines and compares entity listings before and after.
 */
package com.google.hikyashima.CraftDisplay;

import static com.google.hikyashima.CraftDisplay.LifecycleTest.open;
import static com.google.hikyashima.CraftDisplay.LifecycleTest.tagged;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What protects display entities.
 */
class ProtectionTest {
    @TempDir
    Path plugins;

    @Test
    void displayItemsNeitherMergeNorGoIntoAHopper() throws Exception {
        StandIn s = StandIn.start(plugins);
        s.run("join Steve", "give Steve iron_sword", "give Steve iron_ingot");
        open(s, "anvil", 0);
        String before = s.run("click Steve 4", "click Steve 1", "tick 1", "entities");
        // Steve's two anvil items are entities #2 and #3, and the console commands below address
        // them by these ids.
        assertTrue(before.contains("#2 DROPPED_ITEM") && before.contains("#3 DROPPED_ITEM"), before);
        // Merging either way or offering either item to a hopper prints nothing.
        assertEquals("", s.run("merge 2 3", "merge 3 2", "hopper 2", "hopper 3"));
        assertEquals(before, s.run("entities"));
    }

    @Test
    void aDisplayArmorStandCannotBeUsed() throws Exception {
        StandIn s = StandIn.start(plugins, "CraftDisplay.Item_Display_Method=3");
        s.run("join Steve");
        String before = open(s, "crafting_table", 0);
        assertTrue(before.contains("#2 ARMOR_STAND") && before.contains("hand OAK_PLANKS"), before);
        assertEquals("", s.run("give Steve stick", "interact Steve 2"));
        assertEquals(before, s.run("entities"));
    }

    @Test
    void unloadingAChunkRemovesItsTaggedEntitiesForGoodAndKeepsThePlayers() throws Exception {
        StandIn s = StandIn.start(plugins, "CraftDisplay.Item_Display_Method=3");
        s.run("join Steve", "join Alex", "setblock 0 64 0 crafting_table", "give Alex oak_planks", "use Alex 0 64 0", "click Alex 10", "click Alex 1", "tick 2");
        open(s, "furnace", 2);
        String before = tagged(open(s, "anvil", 40));
        // The table and furnace displays lie at x 0 and 2, in chunk 0 0; the anvil's item #5 lies
        // at x 40, in another chunk.
        assertTrue(before.matches("(?s).*ARMOR_STAND.*IRON_ORE.*\n  #5 DROPPED_ITEM at 40.* item IRON_SWORD .*"), before);
        String after = s.run("unload 0 0", "tick 200", "entities");
        // Only the entries from #5 on survive the unload.
        assertEquals(before.substring(before.indexOf("  #5")), tagged(after));
        assertTrue(after.contains("name Steve") && after.contains("name Alex"), after);
    }

    @Test
    void aVanishedPlayerStartsNoDisplay() throws Exception {
        StandIn s = StandIn.start(plugins);
        s.run("join Steve", "vanish Steve on");
        // While Steve is vanished, opening a crafting table makes no tagged entity.
        assertEquals("", tagged(open(s, "crafting_table", 0)));
        s.run("vanish Steve off");
        assertEquals(1, tagged(open(s, "crafting_table", 0)).split("\n").length);
    }
}
