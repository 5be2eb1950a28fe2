// Stand-in for a Minecraft server's console, which is not rebuilt here: it loads the plug-in that plugin.yml names
// and hands it the commands typed on standard input, as a server does, and no more.
package server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ServerConsole {
	public static void main(String[] args) throws Exception {
		Map<String, Object> pluginYml = new Yaml().load(ServerConsole.class.getClassLoader().getResourceAsStream("plugin.yml"));
		Map<?, ?> commands = (Map<?, ?>) pluginYml.get("commands");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) pluginYml.get("main")).getDeclaredConstructor().newInstance();
		plugin.setServer(new Server());
		plugin.onEnable();

		CommandSender console = System.out::println;
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = reader.readLine()) != null) {
			String[] words = line.trim().split(" ");
			String label = words[0].startsWith("/") ? words[0].substring(1) : words[0];
			// Only names under commands match, not their aliases. The result of onCommand is
			// dropped, so false sends no usage message, unlike Bukkit.
			if (commands.containsKey(label.toLowerCase())) {
				((CommandExecutor) plugin).onCommand(console, new Command(), label, Arrays.copyOfRange(words, 1, words.length));
			} else {
				console.sendMessage("Unknown command: " + label);
			}
		}
	}
}
