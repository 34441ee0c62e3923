package ellaVex;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the plug-in statistics client, whose server is not here: it sends nothing. */
public class Metrics
{
	private final JavaPlugin plugin;
	
	public Metrics (JavaPlugin plugin) throws IOException
	{
		this.plugin = plugin;
	}
	
	public boolean start ()
	{
		System.out.println("Metrics stand-in: no statistics sent for " + plugin.getClass().getSimpleName() + ".");
		return false;
	}
}
