/*
 * Checks the /craftdisplay command on a scripted server where Steve joins as a plain player and
 * Alex as an operator. A line starting with a bracketed name is what that player was told, and
 * other lines went to the console. The tests cover the help list, reloading, status queries,
 * per-player and console-made changes, permissions, aliases and tab completion.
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

class CommandTest {
    /**
     * The usage line printed whenever a feature word, setting word or argument count is not
     * understood.
     */
    static final String USAGE = "/craftdisplay [crafting_table|chest|furnace|enchanting_table|anvil|reload] [enable|disable|toggle] [player]";
    /**
     * Each pair maps a command word to the feature name used both in messages and as the section
     * name in config.yml.
     */
    static final String[][] FEATURES = {{"crafting_table", "CraftDisplay"}, {"chest", "ChestDisplay"},
            {"furnace", "FurnaceDisplay"}, {"enchanting_table", "EnchantDisplay"}, {"anvil", "AnvilDisplay"}};

    @TempDir
    Path plugins;

    StandIn join(String... settings) throws Exception {
        StandIn s = StandIn.start(plugins, settings);
        s.run("join Steve", "join Alex op");
        return s;
    }

    /**
     * Unlike the shared has helper, each expected text must fill a whole line, so a partial match
     * fails. out must end in a newline for its last line to count.
     */
    static void has(String out, String... lines) {
        for (String line : lines) {
            assertTrue(("\n" + out).contains("\n" + line + "\n"), line + " in:\n" + out);
        }
    }

    @Test
    void noArgumentPrintsTheCommandList() throws Exception {
        String out = join().run("craftdisplay");
        assertTrue(out.contains("CraftDisplay Command List"), out);
        for (String[] f : FEATURES) {
            assertTrue(out.contains(" - /craftdisplay " + f[0] + " [ enable / disable / toggle ]"), out);
        }
        assertTrue(out.contains(" - /craftdisplay reload\n"), out);
    }

    @Test
    void reloadRereadsBothFilesAndStopsDisplaysButOnlyWithItsPermission() throws Exception {
        StandIn s = join();
        String shown = s.run("setblock 1 64 0 CRAFTING_TABLE", "give Alex OAK_PLANKS 4", "use Alex 1 64 0",
                "click Alex 10", "click Alex 1", "tick 2", "entities");
        assertTrue(shown.contains("[CraftDisplay] item OAK_PLANKS"), shown);
        // Only the first Enabled key is turned off, which is the crafting display's, and
        // message.yml gets a shorter status format. The later "CraftDisplay: disabled" line
        // therefore proves that both files were reread.
        Files.write(new File(s.dataFolder, "config.yml").toPath(),
                s.file("config.yml").replaceFirst("Enabled: true", "Enabled: false").getBytes("UTF-8"));
        Files.write(new File(s.dataFolder, "message.yml").toPath(),
                s.file("message.yml").replace("'@d is globally @a'", "'@d: @a'").getBytes("UTF-8"));

        // Steve lacks the reload permission, so the console still sees the old format and the
        // crafting display still enabled.
        has(s.run("as Steve craftdisplay reload", "craftdisplay crafting_table"),
                "[Steve] You don't have permission", "CraftDisplay is globally enabled");
        String out = s.run("as Alex craftdisplay reload", "entities", "craftdisplay crafting_table", "craftdisplay chest");
        has(out, "[Alex] [CraftDisplay] Config reloaded", "CraftDisplay: disabled", "ChestDisplay: enabled");
        // The planks shown before the reload are no longer among the entities afterward.
        assertFalse(out.contains("OAK_PLANKS"), out);
        has(s.run("craftdisplay reload"), "[CraftDisplay] Config reloaded");
    }

    @Test
    void statusIsThePlayersOwnOrServerWideForTheConsoleOrAFeatureOffInConfig() throws Exception {
        StandIn s = join("FurnaceDisplay.Enabled=false");
        has(s.run("as Alex craftdisplay chest", "craftdisplay chest", "as Alex craftdisplay furnace", "craftdisplay furnace",
                        "as Steve craftdisplay chest"),
                "[Alex] ChestDisplay is enabled", "ChestDisplay is globally enabled", "[Alex] FurnaceDisplay is globally disabled",
                "FurnaceDisplay is globally disabled", "[Steve] ChestDisplay is enabled");
        // each feature's word reaches its own setting only
        for (String[] f : FEATURES) {
            // The furnace is off in config for this test, so its status is only ever reported as
            // globally disabled.
            if (f[0].equals("furnace")) continue;
            // For each feature, disabling Alex's own setting changes what Alex is told, while the
            // console still reports the feature as globally enabled.
            has(s.run("as Alex craftdisplay " + f[0], "as Alex craftdisplay " + f[0] + " disable", "as Alex craftdisplay " + f[0],
                    "craftdisplay " + f[0]), "[Alex] " + f[1] + " is enabled", "[Alex] Alex's " + f[1] + " is now disabled",
                    "[Alex] " + f[1] + " is disabled", f[1] + " is globally enabled");
        }
    }

    @Test
    void aPlayerChangesOnlyTheirOwnSettingWhenAllowed() throws Exception {
        StandIn s = join("AnvilDisplay.Enabled=false");
        String off = "[Steve] Steve's FurnaceDisplay is now disabled\n", on = "[Steve] Steve's FurnaceDisplay is now enabled\n";
        // toggle flips the setting, on and enable both set it, and off and disable both clear it,
        // giving the expected order of messages. Alex's furnace setting is untouched by Steve's
        // changes.
        assertEquals(off + on + on + off + on + off + "[Alex] FurnaceDisplay is enabled\n", s.run("as Steve craftdisplay furnace toggle",
                "as Steve craftdisplay furnace toggle", "as Steve craftdisplay furnace on", "as Steve craftdisplay furnace off",
                "as Steve craftdisplay furnace enable", "as Steve craftdisplay furnace disable", "as Alex craftdisplay furnace"));

        // With the chest permission set to false, Alex's off is refused and the setting stays
        // enabled.
        has(s.run("perm Alex craftdisplay.command.chest false", "as Alex craftdisplay chest off", "as Alex craftdisplay chest"),
                "[Alex] You don't have permission", "[Alex] ChestDisplay is enabled");
        // off in config is told before the permission is looked at
        has(s.run("perm Steve craftdisplay.command.anvil false", "as Steve craftdisplay anvil on"), "[Steve] AnvilDisplay is globally disabled");

        // An unknown setting word, an unknown feature and a bad setting word from the console each
        // print the usage.
        has(s.run("as Steve craftdisplay furnace maybe", "as Alex craftdisplay foo", "craftdisplay chest maybe Steve"),
                "[Steve] " + USAGE, "[Alex] " + USAGE, USAGE);
    }

    @Test
    void theConsoleChangesANamedOnlinePlayersSetting() throws Exception {
        StandIn s = join();
        // The console names the player as a third argument, and the player can then change the
        // same setting back themselves.
        has(s.run("craftdisplay anvil off Steve"), "Steve's AnvilDisplay is now disabled");
        has(s.run("as Steve craftdisplay anvil toggle"), "[Steve] Steve's AnvilDisplay is now enabled");
        has(s.run("craftdisplay anvil toggle Steve"), "Steve's AnvilDisplay is now disabled");
        // An unknown name is refused, and so is a named player given by a sender other than the
        // console.
        has(s.run("craftdisplay anvil on Nobody", "as Alex craftdisplay anvil on Steve"),
                "That player does not exist", "[Alex] \u00a7cThis command is console use only!");
        // A player who has quit counts as not existing.
        has(s.run("quit Steve", "craftdisplay chest off Steve"), "That player does not exist");
    }

    @Test
    void aliasesReachTheirFeature() throws Exception {
        has(join().run("as Alex craftdisplay work off", "as Alex craftdisplay enchant off", "as Alex craftdisplay repair off",
                        "craftdisplay crafting off Alex"),
                "[Alex] Alex's CraftDisplay is now disabled", "[Alex] Alex's EnchantDisplay is now disabled",
                "[Alex] Alex's AnvilDisplay is now disabled", "Alex's CraftDisplay is now disabled");
    }

    @Test
    void tabCompletesSortedSubcommandsThenTheSettingWordsOnly() throws Exception {
        StandIn s = join();
        // The first argument completes to the subcommands in sorted order, filtered by prefix
        // regardless of case, so "C" gives chest and crafting_table. The second argument completes
        // to the setting words, and nothing is offered after reload or past the second argument.
        assertEquals("completions: anvil chest crafting_table enchanting_table furnace reload\n"
                        + "completions: chest crafting_table\n"
                        + "completions: enable disable toggle\n"
                        + "completions: toggle\n"
                        + "completions: \ncompletions: \n",
                s.run("tab Steve craftdisplay ", "tab console craftdisplay C", "tab Steve craftdisplay chest ",
                        "tab console craftdisplay anvil T", "tab console craftdisplay reload ", "tab console craftdisplay chest on "));
    }
}
