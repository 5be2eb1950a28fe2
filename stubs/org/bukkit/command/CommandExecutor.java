// Stand-in for the Bukkit API, which is not served here: only what MyPlugin uses. A real server brings its own.
package org.bukkit.command;

public interface CommandExecutor {
	/** Runs a command typed by the sender; returns false when it is not this executor's. */
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
