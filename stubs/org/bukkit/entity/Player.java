// Stand-in for Bukkit's Player interface; the stand-in server's players implement it.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends OfflinePlayer, CommandSender {
	void setPlayerListName(String name);

	void setDisplayName(String name);
}
