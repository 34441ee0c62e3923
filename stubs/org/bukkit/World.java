package org.bukkit;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;

/**
 * Stand-in for the Bukkit World: a world kept in a plain text file, one entry a line:
 * "seed S", "biome X Z NAME", "block X Y Z ID". A column not listed is PLAINS; a block not
 * listed is stone (1) from y 0 to 63 and air (0) elsewhere.
 */
public class World
{
	private final Path file;
	private long seed = new Random().nextLong();
	private final Map<String, Biome> biomes = new LinkedHashMap<>();
	private final Map<String, Integer> blocks = new LinkedHashMap<>();
	
	/** A file that does not exist yet is a new world with a random seed. */
	public World (Path file) throws IOException
	{
		this.file = file;
		if (!Files.exists(file)) { return; }
		for (String line : Files.readAllLines(file))
		{
			String[] words = line.trim().split("\\s+");
			if (words[0].equals("seed")) { seed = Long.parseLong(words[1]); }
			if (words[0].equals("biome")) { setBiome(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Biome.valueOf(words[3])); }
			if (words[0].equals("block")) { getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])).setTypeId(Integer.parseInt(words[4])); }
		}
	}
	
	public long getSeed ()
	{
		return seed;
	}
	
	public Block getBlockAt (int x, int y, int z)
	{
		return new Block(blocks, biomes, x, y, z);
	}
	
	public void setBiome (int x, int z, Biome biome)
	{
		biomes.put(x + " " + z, biome);
	}
	
	/** Writes the file back with the seed and every biome and block that the world holds. */
	public void save ()
	{
		List<String> lines = new ArrayList<>();
		lines.add("seed " + seed);
		biomes.forEach((column, biome) -> lines.add("biome " + column + " " + biome));
		blocks.forEach((position, id) -> lines.add("block " + position + " " + id));
		try { Files.write(file, lines); }
		catch (IOException e) { throw new UncheckedIOException(e); }
	}
}
