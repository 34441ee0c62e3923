/*
 * A Bukkit plugin that starts a Metrics instance when enabled and handles two operator-only
 * commands sent by players. A command whose name contains "biomes" sets each column to the biome
 * that a WorldChunkManager, built for the player's world, returns for it. The column area is
 * either a square around the player or a given x/z rectangle. Any other command scans the same
 * kind of area from y 89 downward and rewrites the topmost non-air block when its type id is 79 or
 * 78 and its biome is not TAIGA. Both loops print progress and, at fixed column counts, save the
 * world and request garbage collection.
 */
package ellaVex;

import java.io.IOException;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class EllaVex extends JavaPlugin
{
	/**
	 * An IOException from Metrics is caught and logged, so the plugin still finishes loading.
	 */
	public void onEnable ()
	{
		try
		{
			Metrics metrics = new Metrics(this);
			metrics.start();
		}
		catch (IOException e) { System.out.println("Error loading Metrics."); }
		System.out.println("EllaVex have been successfully loaded.");
	}
	
	/**
	 * Returns true on every path, including rejected senders, non-ops and bad arguments, so Bukkit
	 * never shows its own usage text. Routing is by substring, so any command name without
	 * "biomes" falls into the unfreeze branch.
	 */
	public boolean onCommand (CommandSender sender, Command command, String commandLabel, String[] args)
	{
		// /biomes command
		if (command.getName().toLowerCase().contains("biomes"))
		{
			int dist = 1;
			Player player;
			
			// A console or other non-player sender makes the cast throw ClassCastException, which
			// ends the command after a console message.
			try { player = (Player) sender; }
			catch (Exception e)
			{
				System.out.println("La commande ne peut pas \u00eatre \u00e9x\u00e9cut\u00e9e via la console");
				return true;
			}
			
			// Non-operators are turned away without any message.
			if (!player.isOp()) { return true; }
			
			// Check distance factor
			if (args.length == 1)
			{
				// Integer.decode also accepts hex (0x1F, #1F) and leading-zero octal, so "010"
				// gives a square of 8. With any argument count other than 1 or 4, dist stays 1 and
				// a single column is processed.
				try { dist = Integer.decode(args[0]); }
				catch (Exception e)
				{
					player.sendMessage("/EllaVex <length>");
					return true;
				}
			}
			
			// Check rectangle coordinates
			int xmin = 0, xmax = 0, zmin = 0, zmax = 0;
			boolean coords = false;
			if (args.length == 4)
			{
				try
				{
					// Arguments are x1 x2 z1 z2 in either order within each pair. Min and max sort
					// each pair, so "10 -5 0 3" yields xmin -5 and xmax 10.
					xmin = Math.min ( Integer.decode(args[0]), Integer.decode(args[1]));
					xmax = Math.max ( Integer.decode(args[0]), Integer.decode(args[1]));
					zmin = Math.min ( Integer.decode(args[2]), Integer.decode(args[3]));
					zmax = Math.max ( Integer.decode(args[2]), Integer.decode(args[3]));
					coords = true;
				}
				catch (Exception e)
				{
					player.sendMessage("/EllaVex <x1, x2, z1, z2>");
					return true;
				}
			}
			
			// A zero or negative length ends quietly. The rectangle path skips this check.
			if (dist <= 0 && !coords) { return true; }
			
			// Restore everything if the command is valid
			Location location = player.getLocation();
			System.out.println(player.getWorld().getSeed());
			World world = player.getWorld();
			
			int percent = 0;
			
			int blocksSinceStep = 0;
			int blocksSinceSave = 0;
			
			WorldChunkManager chunkManager = new WorldChunkManager (player.getWorld());
			
			// dist / 2 is integer division, and the cast truncates toward zero. So dist 10 at X
			// 100.7 gives x = 95, and the x++ before each column covers 96..105.
			int x = (int) (location.getX() - dist / 2);
			int z = (int) (location.getZ() - dist / 2);
			
			// Check to use coordinates or distance factor
			if (coords)
			{
				x = xmin;
				z = zmin;
			}
			
			if (!coords)
			{
				for (int j = 0; j < dist; j++)
				{
					z++;
					for (int i = 0; i < dist; i++)
					{
						x++;
						world.setBiome(x, z, chunkManager.getBiomeGenAt(x, z));
						blocksSinceStep++;
						blocksSinceSave++;
						
						// The threshold is dist squared over 1000 in integer math, so percent
						// counts tenths and is printed divided by 10. For dist 100 the threshold
						// is 10 and a line is printed every 11 columns. Any dist under 32 gives
						// threshold 0, which prints every column.
						if (blocksSinceStep > (dist * dist) / 1000)
						{
							percent++;
							blocksSinceStep = 0;
							System.out.println((percent / 10.0f) + "%");
						}
						
						// Every 500000 columns the world is saved and garbage collection is
						// requested.
						if (blocksSinceSave == 500000)
						{
							world.save();
							System.gc();
							blocksSinceSave = 0;
						}
					}
					x -= dist;
				}
				
				z -= dist;
				
				System.out.println ("Successfully restored old biome in a square of " + dist + " blocks with (" + player.getLocation().getBlockX() + "," + player.getLocation().getBlockZ() + ") as its center.");
				
				return true;
			}
			
			else
			{
				// Support negative values
				if (xmin < 0) { x--; }
				// A negative minimum shifts the start one lower. So "-5 5 0 10" covers x -5..4,
				// while z starts at 0 and covers 1..10. Each axis processes max minus min columns.
				if (zmin < 0) { z--; }
				
				// Restore biomes
				for (int j = 0; j < Math.abs(zmax - zmin); j++)
				{
					z++;
					for (int i = 0; i < Math.abs(xmax - xmin); i++)
					{
						x++;
						world.setBiome(x, z, chunkManager.getBiomeGenAt(x, z));
						blocksSinceStep++;
						blocksSinceSave++;
						
						if (blocksSinceStep > (Math.abs(xmax - xmin) *  Math.abs(zmax - zmin)) / 1000)
						{
							percent++;
							blocksSinceStep = 0;
							System.out.println((percent / 10.0f) + "%");
						}
						
						if (blocksSinceSave == 500000)
						{
							world.save();
							System.gc();
							blocksSinceSave = 0;
						}
					}
					x -= Math.abs(xmax - xmin);
				}
				z -= Math.abs(zmax - zmin);
				
				// The reported center is the player's current block position, not the rectangle's.
				System.out.println ("Successfully restored old biome in a square of " + Math.abs(xmax - xmin) * Math.abs(zmax - zmin) + " blocks with (" + player.getLocation().getBlockX() + "," + player.getLocation().getBlockZ() + ") as its center.");
				
				return true;
			}
		}
		
		// /unfreeze command
		else
		{
			int dist = 1;
			Player player;
			
			try { player = (Player) sender; }
			catch (Exception e)
			{
				System.out.println("La commande ne peut pas \u00eatre \u00e9x\u00e9cut\u00e9e via la console");
				return true;
			}
			
			if (!player.isOp()) { return true; }
			
			// Check rectangle coordinates
			boolean coords = false;
			int xmin = 0, xmax = 0, zmin = 0, zmax = 0;
			
			try
			{
				// Here the rectangle is parsed first, and a length argument is only read when no
				// rectangle was given.
				if (args.length == 4)
				{
					xmin = Math.min (Integer.decode(args[0]), Integer.decode (args[1]));
					xmax = Math.max (Integer.decode(args[0]), Integer.decode (args[1]));
					zmin = Math.min (Integer.decode(args[2]), Integer.decode (args[3]));
					zmax = Math.max (Integer.decode(args[2]), Integer.decode (args[3]));
					coords = true;
				}
			}
			catch (Exception e) { player.sendMessage("/unfreeze <x1> <x2> <z1> <z2>"); return true; }
			
			// Check distance factor
			try { if (!coords) { if (args.length == 1) { dist = Integer.decode(args[0]); } } }
			catch (Exception e)
			{
				player.sendMessage("/unfreeze <length>");
				return true;
			}
			
			if (dist <= 0 && !coords) { return true; }
			
			System.out.println(player.getWorld().getSeed());
			
			World world = player.getWorld();
			
			boolean foundSolid = false;
			
			// Unfreeze everything if the command is valid
			if (!coords)
			{
				int blocksSinceSave = 0;
				int blocksSinceStep = 0;
				
				int percent = 1;
				Block block;
				
				// The origin uses the same arithmetic as the biome square, but here the outer loop
				// advances x and the inner loop advances z.
				int x = (int)player.getLocation().getX() - (dist / 2);
				int z = (int)player.getLocation().getZ() - (dist / 2);
				int y = 90;
				
				for (int i = 0; i < dist; i++)
				{
					x++;
					for (int j = 0; j < dist; j++)
					{
						z++;
						// Walk down from y = 90 to the first non-air block, stopping at y 0
						while (y > 0)
						{
							// y is decremented before each read, so the scan checks y 89 down to
							// 0. foundSolid is shared across columns and reset before each break.
							y--;
							block = world.getBlockAt(x, y, z);
							
							if (block.getTypeId() != 0)
							{
								foundSolid = true;
								
								// A block set to 9 here no longer matches 78 below, so each block
								// changes at most once.
								if (block.getTypeId() == 79 && block.getBiome() != Biome.TAIGA)
								{
									block.setTypeId(9);
								}
								if (block.getTypeId() == 78 && block.getBiome() != Biome.TAIGA)
								{
									block.setTypeId(0);
								}
							}
							
							if (foundSolid)
							{
								foundSolid = false;
								break;
							}
						}
						
						y = 90;
						
						blocksSinceSave++;
						blocksSinceStep++;
						
						// Every 250000 columns a marker character is printed, garbage collection
						// is requested and the world is saved.
						if (blocksSinceSave == 250000)
						{
							System.out.println ('e');
							System.gc();
							world.save();
							blocksSinceSave = 0;
						}
						
						// This check uses >= and percent starts at 1, so the first progress line
						// shows 0.2%.
						if (blocksSinceStep >= (dist * dist) / 1000)
						{
							percent++;
							System.out.println((percent / 10.0f) + "%");
							blocksSinceStep = 0;
						}
					}
					z -= dist;
				}
				x -= dist;
			}
			
			else
			{
				int blocksSinceSave = 0;
				int blocksSinceStep = 0;
				
				int percent = 1;
				Block block;
				
				int x = xmin;
				int z = zmin;
				int y = 90;
				
				// The rectangle path has no negative shift, so "-5 5 0 10" covers x -4..5 and z
				// 1..10.
				for (int i = 0; i < xmax - xmin; i++)
				{
					x++;
					for (int j = 0; j < zmax - zmin; j++)
					{
						z++;
						// Walk down from y = 90 to the first non-air block, stopping at y 0
						while (y > 0)
						{
							y--;
							block = world.getBlockAt(x, y, z);
							
							if (block.getTypeId() != 0)
							{
								foundSolid = true;
								
								if (block.getTypeId() == 79 && block.getBiome() != Biome.TAIGA)
								{
									block.setTypeId(9);
								}
								if (block.getTypeId() == 78 && block.getBiome() != Biome.TAIGA)
								{
									block.setTypeId(0);
								}
							}
							
							if (foundSolid)
							{
								foundSolid = false;
								break;
							}
						}
						
						y = 90;
						
						blocksSinceSave++;
						blocksSinceStep++;
						
						if (blocksSinceSave == 250000)
						{
							System.out.println ('e');
							System.gc();
							world.save();
							blocksSinceSave = 0;
						}
						
						if (blocksSinceStep >= ((xmax - xmin) * (zmax - zmin)) / 1000)
						{
							percent++;
							System.out.println((percent / 10.0f) + "%");
							blocksSinceStep = 0;
						}
					}
					z -= zmax - zmin;
				}
				x -= xmax - xmin;
			}
			
			// Both paths end here after the scan, with no message sent to the player.
			return true;
		}
	}
}
