// Stand-in for the Bukkit API, which is not served here: only what MyPlugin uses. A real server brings its own.
package org.bukkit.command;

/** A command that a plug-in declares in its plugin.yml. */
public class Command {
}
