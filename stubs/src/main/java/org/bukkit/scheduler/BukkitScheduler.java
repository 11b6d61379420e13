// Stand-in for the Bukkit API, not the real server.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

	/** Runs the task on the main thread once the current console line is played. */
	BukkitTask runTask(Plugin plugin, Runnable task);
}
