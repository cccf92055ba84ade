/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1;

import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.minecraft.server.v1_15_R1.Entity;
import net.minecraft.server.v1_15_R1.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_15_R1.block.CraftBlockData;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_15_R1.inventory.CraftItemFactory;
import org.bukkit.craftbukkit.v1_15_R1.scheduler.CraftScheduler;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

/**
 * The stand-in server: one world, the players that joined, the plug-ins with their commands, and
 * one output where everything it shows is printed.
 */
public final class CraftServer implements Server {
    private final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final SimplePluginManager pluginManager = new SimplePluginManager(this);
    private final CraftScheduler scheduler = new CraftScheduler();
    private final CraftItemFactory itemFactory = new CraftItemFactory();
    private final CraftConsoleCommandSender console = new CraftConsoleCommandSender(this);
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final CraftWorld world;

    public CraftServer(PrintStream out) {
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + record.getMessage());
                if (record.getThrown() != null) {
                    StringWriter trace = new StringWriter();
                    record.getThrown().printStackTrace(new PrintWriter(trace));
                    print(trace.toString().trim());
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
        Entity.resetEntityCount();
        world = new CraftWorld(this, "world");
    }

    public synchronized void print(String line) {
        out.println(line);
        out.flush();
    }

    public CraftWorld getCraftWorld() {
        return world;
    }

    /**
     * Loads each jar of the folder, then enables every plug-in.
     */
    public void loadPlugins(File pluginsFolder) {
        File[] jars = pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) {
                loadPlugin(jar, pluginsFolder);
            }
        }
        enablePlugins();
    }

    public void enablePlugins() {
        for (Plugin plugin : pluginManager.getPlugins()) {
            try {
                pluginManager.enablePlugin(plugin);
            } catch (Throwable e) {
                logger.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
            }
        }
    }

    /**
     * Loads a plug-in from a jar or a folder of classes and registers the commands of its plugin.yml.
     */
    public Plugin loadPlugin(File source, File pluginsFolder) {
        try {
            JavaPlugin plugin = JavaPluginLoader.loadPlugin(this, source, pluginsFolder);
            for (Map.Entry<String, Map<String, Object>> e : plugin.getDescription().getCommands().entrySet()) {
                PluginCommand command = new PluginCommand(e.getKey(), plugin);
                Object usage = e.getValue().get("usage");
                if (usage != null) {
                    command.setUsage(String.valueOf(usage));
                }
                commands.put(e.getKey().toLowerCase(), command);
            }
            pluginManager.addPlugin(plugin);
            return plugin;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Could not load " + source, e);
            return null;
        }
    }

    /**
     * Disables every plug-in, which cancels its tasks.
     */
    public void shutdown() {
        for (Plugin plugin : pluginManager.getPlugins()) {
            try {
                pluginManager.disablePlugin(plugin);
            } catch (Throwable e) {
                logger.log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
            }
        }
        print("Stopped with " + scheduler.getPendingTaskCount() + " pending tasks");
    }

    public CraftPlayer join(String name, boolean op) {
        EntityPlayer entity = new EntityPlayer(world.getHandle(), name);
        entity.setPosition(0.5, 64, 0.5);
        CraftPlayer player = (CraftPlayer) entity.getBukkitEntity();
        player.setOp(op);
        players.put(name, player);
        world.addEntity(player);
        print(name + " joined the game");
        return player;
    }

    public void quit(CraftPlayer player) {
        PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
        pluginManager.callEvent(event);
        players.remove(player.getName());
        world.removeEntity(player);
        print(event.getQuitMessage());
    }

    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ", -1);
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            return Collections.emptyList();
        }
        return command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = (commandLine.startsWith("/") ? commandLine.substring(1) : commandLine).split(" ");
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        // An exception thrown by the command is logged here, and the call still returns true;
        // CraftBukkit instead has SimpleCommandMap wrap it in a CommandException that reaches the
        // caller.
        try {
            command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Unhandled exception executing '" + commandLine + "' in " + command.getPlugin().getName(), e);
        }
        return true;
    }

    @Override
    public String getName() {
        return "CraftBukkit";
    }

    @Override
    public String getVersion() {
        return "git-StandIn (MC: 1.15.2)";
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // Returns a copy taken at call time, so later joins and quits do not show in it;
        // CraftBukkit returns a live, unmodifiable view.
        return Collections.unmodifiableList(new ArrayList<>(players.values()));
    }

    /**
     * The online player of that name, ignoring case, or else the first whose name starts with it.
     */
    @Override
    public Player getPlayer(String name) {
        for (CraftPlayer p : players.values()) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        // Prefix matches are taken in join order and the first one wins; CraftBukkit picks the
        // prefix match whose name length is closest to the query.
        for (CraftPlayer p : players.values()) {
            if (p.getName().toLowerCase().startsWith(name.toLowerCase())) {
                return p;
            }
        }
        return null;
    }

    @Override
    public List<World> getWorlds() {
        return Collections.<World>singletonList(world);
    }

    @Override
    public World getWorld(String name) {
        // The name must match exactly, case included; CraftBukkit looks worlds up ignoring case.
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public SimplePluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ItemFactory getItemFactory() {
        return itemFactory;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public CraftConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public BlockData createBlockData(Material material) {
        return new CraftBlockData(material);
    }
}
