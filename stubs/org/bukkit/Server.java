// Stand-in for the Bukkit API, which is not served here: only what MyPlugin uses. A real server brings its own.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

/**
 * This is a class here; in Bukkit, Server is an interface.
 */
public class Server {
	private final PluginManager pluginManager = new PluginManager();

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
