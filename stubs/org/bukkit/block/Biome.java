package org.bukkit.block;

/** Stand-in for the Bukkit Biome: a few overworld biomes. */
public enum Biome
{
	PLAINS, FOREST, TAIGA, DESERT, SWAMPLAND, ICE_PLAINS
}
