import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server, doing the host's part and no more. Started with
 * "WORLD_FILE X Z [op]", it puts one player in the world at (X, 64, Z), enables the plug-in that
 * plugin.yml names and runs the commands read from standard input: a line starting with "/" is
 * typed by the player, any other at the console. At the end of input it saves the world.
 */
public class StandInServer
{
	@SuppressWarnings("unchecked")
	public static void main (String[] args) throws Exception
	{
		World world = new World(Paths.get(args[0]));
		Player player = new Player(world, new Location(Double.parseDouble(args[1]), Double.parseDouble(args[2])), args.length > 3 && args[3].equals("op"));
		CommandSender console = System.out::println;
		
		Map<String, Object> description;
		try (InputStream in = StandInServer.class.getResourceAsStream("/plugin.yml")) { description = new Yaml().load(in); }
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		Map<String, Object> commands = (Map<String, Object>) description.get("commands");
		
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line = input.readLine(); line != null; line = input.readLine())
		{
			CommandSender sender = line.startsWith("/") ? player : console;
			String[] words = line.replaceFirst("^/", "").trim().split("\\s+");
			if (words[0].isEmpty()) { continue; }
			String name = commands.keySet().stream().filter(words[0]::equalsIgnoreCase).findFirst().orElse(null);
			if (name == null)
			{
				sender.sendMessage("Unknown command.");
				continue;
			}
			plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
		}
		world.save();
	}
}
