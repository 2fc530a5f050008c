// Stand-in for Bukkit's ScoreboardManager interface.
package org.bukkit.scoreboard;

public interface ScoreboardManager {
	Scoreboard getMainScoreboard();
}
