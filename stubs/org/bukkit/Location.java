package org.bukkit;

/** Stand-in for the Bukkit Location: a point of a column, as a player stands on it. */
public class Location
{
	private final double x, z;
	
	public Location (double x, double z)
	{
		this.x = x;
		this.z = z;
	}
	
	public double getX ()
	{
		return x;
	}
	
	public double getZ ()
	{
		return z;
	}
	
	public int getBlockX ()
	{
		return (int) Math.floor(x);
	}
	
	public int getBlockZ ()
	{
		return (int) Math.floor(z);
	}
}
