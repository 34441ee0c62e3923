package org.bukkit.command;

/** Stand-in for the Bukkit Command: a command of plugin.yml, by name. */
public class Command
{
	private final String name;
	
	public Command (String name)
	{
		this.name = name;
	}
	
	public String getName ()
	{
		return name;
	}
}
