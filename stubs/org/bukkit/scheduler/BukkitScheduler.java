// Stand-in for the Spigot server (stubs/): not the Bukkit API, only what OUtil, its example and tests call.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private long currentTick;
    private final Map<Runnable, Long> dueTicks = new LinkedHashMap<>();

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        dueTicks.put(task, currentTick + delay);
    }

    // one pass of the server's main loop: runs the tasks that are due by now
    public void tick() {
        currentTick++;
        List<Runnable> due = new ArrayList<>();
        dueTicks.forEach((task, tick) -> {
            if (tick <= currentTick) due.add(task);
        });
        due.forEach(dueTicks::remove);
        due.forEach(Runnable::run);
    }
}
