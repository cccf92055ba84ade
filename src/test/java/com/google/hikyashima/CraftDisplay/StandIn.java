package com.google.hikyashima.CraftDisplay;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_15_R1.ConsoleVerbs;
import org.bukkit.craftbukkit.v1_15_R1.CraftServer;

/**
 * The plug-in in the stand-in server, loaded as the server loads it: from the built classes, with
 * its data folder in a plugins folder of the test's own.
 */
final class StandIn {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    final CraftServer server = new CraftServer(new PrintStream(bytes, true));
    private final ConsoleVerbs console = new ConsoleVerbs(server);
    final File dataFolder;

    private StandIn(Path plugins) {
        dataFolder = plugins.resolve("CraftDisplay").toFile();
        server.loadPlugin(new File("target/classes"), plugins.toFile());
        server.enablePlugins();
    }

    /**
     * Starts with config.yml set from the bundled default and the given "path=value" settings.
     */
    static StandIn start(Path plugins, String... settings) throws IOException {
        if (settings.length > 0) {
            File config = plugins.resolve("CraftDisplay/config.yml").toFile();
            config.getParentFile().mkdirs();
            Files.copy(new File("target/classes/config.yml").toPath(), config.toPath(), StandardCopyOption.REPLACE_EXISTING);
            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(config);
            for (String setting : settings) {
                String[] kv = setting.split("=", 2);
                yaml.set(kv[0], kv[1].matches("-?\\d+") ? (Object) Integer.valueOf(kv[1])
                        : kv[1].matches("true|false") ? (Object) Boolean.valueOf(kv[1]) : kv[1]);
            }
            yaml.save(config);
        }
        return new StandIn(plugins);
    }

    /**
     * Runs console lines and returns what they printed.
     */
    String run(String... lines) {
        bytes.reset();
        for (String line : lines) {
            console.run(line);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    String stop() {
        bytes.reset();
        server.shutdown();
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    String file(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataFolder, name).toPath()), StandardCharsets.UTF_8);
    }
}
