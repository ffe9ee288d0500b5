// Stand-in for the Minecraft server's API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    public long ticks;
    private final Map<Long, List<Runnable>> tasks = new HashMap<>();

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.computeIfAbsent(ticks + Math.max(1, delay), k -> new ArrayList<>()).add(task);
    }

    /**
     * Time moves only when this is called; a server ticks itself.
     */
    public void tick() {
        List<Runnable> due = tasks.remove(++ticks);
        if (due != null) due.forEach(Runnable::run);
    }
}
