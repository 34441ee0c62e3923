package org.bukkit.block;

import java.util.Map;

/** Stand-in for the Bukkit Block: a live view of one position of the stand-in World. */
public class Block
{
	private final Map<String, Integer> blocks;
	private final Map<String, Biome> biomes;
	private final int x, y, z;
	
	public Block (Map<String, Integer> blocks, Map<String, Biome> biomes, int x, int y, int z)
	{
		this.blocks = blocks;
		this.biomes = biomes;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	/** A block not listed is stone (1) from y 0 to 63 and air (0) elsewhere. */
	public int getTypeId ()
	{
		return blocks.getOrDefault(x + " " + y + " " + z, y >= 0 && y < 64 ? 1 : 0);
	}
	
	public void setTypeId (int id)
	{
		blocks.put(x + " " + y + " " + z, id);
	}
	
	public Biome getBiome ()
	{
		return biomes.getOrDefault(x + " " + z, Biome.PLAINS);
	}
}
