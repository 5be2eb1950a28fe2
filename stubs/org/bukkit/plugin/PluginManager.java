// Stand-in for the Bukkit API, which is not served here: only what MyPlugin uses. A real server brings its own.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Listener> listeners = new ArrayList<Listener>();

	/** Keeps the listener on this server, for the plug-in that registered it. */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// Only stores the listener and ignores the plugin; Bukkit also binds the listener's event
		// handler methods.
		listeners.add(listener);
	}
}
