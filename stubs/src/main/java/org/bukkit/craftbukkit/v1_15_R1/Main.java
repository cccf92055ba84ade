/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Starts the stand-in server: loads plugins/*.jar, enables them, runs console lines from standard
 * input until stop or the end of input, then disables them and lists what is left.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        CraftServer server = new CraftServer(System.out);
        server.print("Starting the stand-in server for " + server.getVersion());
        server.loadPlugins(new File("plugins"));
        ConsoleVerbs console = new ConsoleVerbs(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && console.run(line)) {
            // each line has run
        }
        server.shutdown();
        // What the plug-ins left behind: entities, each player's client view and pending tasks.
        console.run("entities");
    }
}
