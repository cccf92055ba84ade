/*
 * Tests that the first start writes the default config.yml and message.yml into the data folder.
 * Edits made to message.yml between a stop and the next start are then read.
 */
package com.google.hikyashima.CraftDisplay;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path plugins;

    @Test
    void enablingWritesTheDefaultFilesAndReadsAnAdminsEditsOnTheNextStart() throws Exception {
        StandIn first = StandIn.start(plugins);
        assertTrue(first.file("config.yml").contains("Config_version: 1"));
        assertTrue(first.run("craftdisplay chest").contains("ChestDisplay is globally enabled"));
        first.stop();

        File message = new File(first.dataFolder, "message.yml");
        // The new template shows that @d becomes the display name and @a its state, as
        // "ChestDisplay: enabled".
        Files.write(message.toPath(), first.file("message.yml").replace("'@d is globally @a'", "'@d: @a'").getBytes("UTF-8"));
        StandIn second = StandIn.start(plugins);
        String reply = second.run("craftdisplay chest");
        assertTrue(reply.contains("ChestDisplay: enabled"), reply);
        assertFalse(reply.contains("globally"));
    }
}
