/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Time moves only by tick(): each tick runs the due tasks in the order they were scheduled. A task
 * with a delay of 0 or 1 runs on the next tick.
 */
public class CraftScheduler implements BukkitScheduler {
    private final List<CraftTask> tasks = new ArrayList<>();
    private int nextId = 1;
    private long currentTick;

    private CraftTask schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        CraftTask task = new CraftTask(plugin, runnable, nextId++, period);
        task.nextRun = currentTick + Math.max(1, delay);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A period of 0 or below is raised to 1, so a negative period repeats every tick here,
        // whereas CraftBukkit runs the task only once for any negative period.
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    @Override
    public void cancelTask(int taskId) {
        tasks.removeIf(t -> {
            if (t.getTaskId() == taskId) {
                t.cancel();
                return true;
            }
            return false;
        });
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        tasks.removeIf(t -> {
            if (t.getOwner() == plugin) {
                t.cancel();
                return true;
            }
            return false;
        });
    }

    public int getPendingTaskCount() {
        return tasks.size();
    }

    public void tick() {
        currentTick++;
        List<CraftTask> due = new ArrayList<>();
        for (CraftTask t : tasks) {
            if (t.nextRun <= currentTick) {
                due.add(t);
            }
        }
        for (CraftTask t : due) {
            if (t.isCancelled()) {
                continue;
            }
            try {
                t.task.run();
            } catch (Throwable e) {
                Bukkit.getLogger().log(Level.WARNING, "Task #" + t.getTaskId() + " for " + t.getOwner().getName() + " generated an exception", e);
            }
            if (t.period > 0 && !t.isCancelled()) {
                t.nextRun = currentTick + t.period;
            } else {
                t.cancel();
                tasks.remove(t);
            }
        }
    }
}
