/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1.scheduler;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class CraftTask implements BukkitTask {
    final Runnable task;
    final long period;
    long nextRun;
    private final Plugin plugin;
    private final int id;
    private boolean cancelled;

    CraftTask(Plugin plugin, Runnable task, int id, long period) {
        this.plugin = plugin;
        this.task = task;
        this.id = id;
        this.period = period;
    }

    @Override
    public int getTaskId() {
        return id;
    }

    @Override
    public Plugin getOwner() {
        return plugin;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void cancel() {
        // Only sets the flag, unlike CraftBukkit, whose cancel goes through the scheduler's
        // cancelTask.
        cancelled = true;
    }
}
