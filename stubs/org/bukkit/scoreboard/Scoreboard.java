// Stand-in for Bukkit's Scoreboard interface; standin.StandInServer has the main one.
package org.bukkit.scoreboard;

public interface Scoreboard {
	Team getTeam(String name);

	Team registerNewTeam(String name);
}
