package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/** Stand-in for the Bukkit Player: a sender standing at a Location in a World, operator or not. */
public class Player implements CommandSender
{
	private final World world;
	private final Location location;
	private final boolean op;
	
	public Player (World world, Location location, boolean op)
	{
		this.world = world;
		this.location = location;
		this.op = op;
	}
	
	public void sendMessage (String message)
	{
		System.out.println("[to player] " + message);
	}
	
	public Location getLocation ()
	{
		return location;
	}
	
	public World getWorld ()
	{
		return world;
	}
	
	public boolean isOp ()
	{
		return op;
	}
}
