package org.bukkit.plugin.java;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/** Stand-in for the Bukkit JavaPlugin: what a plug-in overrides and the server calls. */
public abstract class JavaPlugin
{
	public void onEnable ()
	{
	}
	
	public boolean onCommand (CommandSender sender, Command command, String commandLabel, String[] args)
	{
		return false;
	}
}
