// Stand-in for Bukkit's Team interface.
package org.bukkit.scoreboard;

import org.bukkit.OfflinePlayer;

public interface Team {
	void setPrefix(String prefix);

	void setSuffix(String suffix);

	void addEntry(String entry);

	void addPlayer(OfflinePlayer player);
}
