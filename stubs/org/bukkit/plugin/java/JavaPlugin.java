// Stand-in for the Bukkit API, which is not served here: only what MyPlugin uses. A real server brings its own.
package org.bukkit.plugin.java;

import org.bukkit.Server;

public abstract class JavaPlugin {
	private Server server;

	/** Called by the server that loaded the plug-in, before onEnable(). */
	public final void setServer(Server server) {
		this.server = server;
	}

	public Server getServer() {
		return server;
	}

	public void onEnable() {
	}
}
