/* Part of the stand-in server (stubs/): a plain stand-in for the Bukkit API, not the game. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Holds the plug-ins, their listeners and the permission defaults that their plugin.yml declares.
 */
public final class SimplePluginManager implements PluginManager {
    private final Server server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();

    private static final class Registration {
        final Listener listener;
        final Plugin plugin;
        final Method method;
        final EventHandler handler;

        Registration(Listener listener, Plugin plugin, Method method, EventHandler handler) {
            this.listener = listener;
            this.plugin = plugin;
            this.method = method;
            this.handler = handler;
        }
    }

    public SimplePluginManager(Server server) {
        this.server = server;
    }

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
        for (Map.Entry<String, Map<String, Object>> e : plugin.getDescription().getPermissions().entrySet()) {
            Object def = e.getValue().get("default");
            permissionDefaults.put(e.getKey().toLowerCase(), def == null ? "op" : String.valueOf(def).toLowerCase());
        }
    }

    /**
     * The plugin.yml default of a declared permission (true, false, op, not op), or null.
     */
    public String getPermissionDefault(String name) {
        return permissionDefaults.get(name.toLowerCase());
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                registrations.add(new Registration(listener, plugin, method, handler));
            }
        }
        registrations.sort(Comparator.comparing((Registration r) -> r.handler.priority()));
    }

    /**
     * Each handler whose parameter the event is an instance of gets it, by priority; one that
     * ignores cancelled events is skipped once the event is cancelled.
     */
    @Override
    public void callEvent(Event event) {
        for (Registration r : new ArrayList<>(registrations)) {
            if (!r.plugin.isEnabled() || !r.method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            if (r.handler.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                r.method.invoke(r.listener, event);
            } catch (InvocationTargetException e) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + r.plugin.getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            server.getLogger().info("[" + plugin.getName() + "] Enabling " + plugin.getDescription().getFullName());
            ((org.bukkit.plugin.java.JavaPlugin) plugin).setEnabled(true);
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            server.getLogger().info("[" + plugin.getName() + "] Disabling " + plugin.getDescription().getFullName());
            ((org.bukkit.plugin.java.JavaPlugin) plugin).setEnabled(false);
            server.getScheduler().cancelTasks(plugin);
            registrations.removeIf(r -> r.plugin == plugin);
        }
    }
}
