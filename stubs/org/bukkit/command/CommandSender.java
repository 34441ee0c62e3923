package org.bukkit.command;

/** Stand-in for the Bukkit CommandSender: whoever typed a command, the console or a player. */
public interface CommandSender
{
	void sendMessage (String message);
}
