package ellaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

public class EllaVexTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	private Path file;
	private final List<String> sent = new ArrayList<>();
	
	/** A stand-in World kept in a temporary file that holds these lines. */
	private World world (String... lines) throws IOException
	{
		file = folder.newFile().toPath();
		Files.write(file, Arrays.asList(lines));
		return new World(file);
	}
	
	/** Ice at (x1, z1), snow at (x2, z2), taiga ice at (x1, z2), ice and snow just outside, and air all the way down at (x1 + 1, z1). */
	private World frozen (int x1, int z1, int x2, int z2) throws IOException
	{
		World world = world("seed 42", "block " + x1 + " 70 " + z1 + " 79", "block " + x2 + " 65 " + z2 + " 78", "block " + x1 + " 70 " + z2 + " 79", "biome " + x1 + " " + z2 + " TAIGA", "block " + (x1 - 1) + " 70 " + z1 + " 79", "block " + x2 + " 65 " + (z2 + 1) + " 78");
		for (int y = 0; y < 64; y++) { world.getBlockAt(x1 + 1, y, z1).setTypeId(0); }
		return world;
	}
	
	/** A command typed by a player standing at (10.5, 3.5); the messages sent to them are kept. */
	private boolean run (World world, boolean op, String... words)
	{
		Player player = new Player(world, new Location(10.5, 3.5), op)
		{
			public void sendMessage (String message) { sent.add(message); }
		};
		return new EllaVex().onCommand(player, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
	}
	
	private static String printed (Runnable action)
	{
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try { action.run(); }
		finally { System.setOut(console); }
		return out.toString();
	}
	
	private static Biome biome (World world, int x, int z)
	{
		return world.getBlockAt(x, 64, z).getBiome();
	}
	
	/** The corners (x1, z1) and (x2, z2) have the generated biome, and the columns beside them do not. */
	private static void assertBiomes (World world, int x1, int z1, int x2, int z2)
	{
		Biome generated = new WorldChunkManager(world).getBiomeGenAt(x1, z1);
		assertNotEquals(Biome.PLAINS, generated);
		assertEquals(generated, biome(world, x1, z1));
		assertEquals(generated, biome(world, x2, z2));
		for (int[] column : new int[][] { {x1 - 1, z1}, {x1, z1 - 1}, {x2 + 1, z2}, {x2, z2 + 1} })
		{
			assertEquals(Biome.PLAINS, biome(world, column[0], column[1]));
		}
	}
	
	/** What frozen put down: ice and snow cleared inside, taiga ice and everything outside kept. */
	private static void assertUnfrozen (World world, int x1, int z1, int x2, int z2)
	{
		assertEquals(9, world.getBlockAt(x1, 70, z1).getTypeId());
		assertEquals(0, world.getBlockAt(x2, 65, z2).getTypeId());
		assertEquals(79, world.getBlockAt(x1, 70, z2).getTypeId());
		assertEquals(79, world.getBlockAt(x1 - 1, 70, z1).getTypeId());
		assertEquals(78, world.getBlockAt(x2, 65, z2 + 1).getTypeId());
	}
	
	@Test
	public void enablesTheClassThatPluginYmlNames () throws Exception
	{
		Map<String, Object> description;
		try (InputStream in = getClass().getResourceAsStream("/plugin.yml")) { description = new Yaml().load(in); }
		assertTrue(((Map<?, ?>) description.get("commands")).keySet().containsAll(Arrays.asList("biomes", "unfreeze")));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		assertTrue(printed(plugin::onEnable).contains("EllaVex have been successfully loaded."));
	}
	
	@Test
	public void biomesSetsTheSquareAroundThePlayer () throws Exception
	{
		// From (10.5, 3.5) a length of 5 covers x 9 to 13 and z 2 to 6.
		World world = world("seed 42");
		assertTrue(run(world, true, "biomes", "5"));
		assertBiomes(world, 9, 2, 13, 6);
	}
	
	@Test
	public void biomesSetsTheRectangle () throws Exception
	{
		// x 40 20 and z 50 45 cover x 21 to 40 and z 46 to 50.
		World world = world("seed 42");
		assertTrue(run(world, true, "biomes", "40", "20", "50", "45"));
		assertBiomes(world, 21, 46, 40, 50);
		// Negative bounds start one lower: x -10 -5 and z -5 -10 cover x and z -10 to -6.
		assertTrue(run(world, true, "biomes", "-10", "-5", "-5", "-10"));
		assertBiomes(world, -10, -10, -6, -6);
	}
	
	@Test(timeout = 10000)
	public void unfreezeClearsTheSquareAroundThePlayer () throws Exception
	{
		World world = frozen(9, 2, 13, 6);
		assertTrue(run(world, true, "unfreeze", "5"));
		assertUnfrozen(world, 9, 2, 13, 6);
	}
	
	@Test(timeout = 10000)
	public void unfreezeClearsTheRectangle () throws Exception
	{
		// x 4 1 and z 3 1 cover x 2 to 4 and z 2 to 3.
		World world = frozen(2, 2, 4, 3);
		assertTrue(run(world, true, "unfreeze", "4", "1", "3", "1"));
		assertUnfrozen(world, 2, 2, 4, 3);
	}
	
	@Test
	public void refusesTheConsoleNonOperatorsBadNumbersAndEmptyLengths () throws Exception
	{
		// The column under the player has ice, so a run that goes on would change the world.
		World world = world("seed 42", "block 11 70 4 79");
		world.save();
		List<String> before = Files.readAllLines(file);
		for (String name : new String[] {"biomes", "unfreeze"})
		{
			CommandSender console = sent::add;
			assertTrue(printed(() -> assertTrue(new EllaVex().onCommand(console, new Command(name), name, new String[] {"3"}))).contains("console"));
			assertTrue(run(world, false, name, "3"));
			assertTrue(run(world, true, name, "0"));
		}
		for (String[] words : new String[][] { {"biomes", "x"}, {"biomes", "1", "2", "x", "4"}, {"unfreeze", "x"}, {"unfreeze", "1", "2", "x", "4"} })
		{
			assertTrue(run(world, true, words));
		}
		assertEquals(Arrays.asList("/EllaVex <length>", "/EllaVex <x1, x2, z1, z2>", "/unfreeze <length>", "/unfreeze <x1> <x2> <z1> <z2>"), sent);
		world.save();
		assertEquals(before, Files.readAllLines(file));
	}
}
