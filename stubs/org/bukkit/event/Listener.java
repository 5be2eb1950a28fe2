// Stand-in for the Bukkit API, which is not served here: only what MyPlugin uses. A real server brings its own.
package org.bukkit.event;

/** Marks a class whose events the server hands on. */
public interface Listener {
}
