package ellaVex;

import java.util.Random;

import org.bukkit.World;
import org.bukkit.block.Biome;

/**
 * Stand-in for the game's biome generator: each region of 64 by 64 blocks gets a biome drawn
 * from the world's seed, so the same seed and column always give the same biome.
 */
public class WorldChunkManager
{
	private final long seed;
	
	public WorldChunkManager (World world)
	{
		seed = world.getSeed();
	}
	
	public Biome getBiomeGenAt (int x, int z)
	{
		long region = Math.floorDiv(x, 64) * 341873128712L + Math.floorDiv(z, 64) * 132897987541L;
		Biome[] biomes = Biome.values();
		return biomes[new Random(seed ^ region).nextInt(biomes.length)];
	}
}
