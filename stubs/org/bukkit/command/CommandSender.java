// Stand-in for the Bukkit API, which is not served here: only what MyPlugin uses. A real server brings its own.
package org.bukkit.command;

public interface CommandSender {
	/**
	 * Only sendMessage here; Bukkit's CommandSender also declares getName, permissions and more.
	 */
	void sendMessage(String message);
}
