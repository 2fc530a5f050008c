// Stand-in for Bukkit's Server interface; standin.StandInServer implements it.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {
	Collection<? extends Player> getOnlinePlayers();

	ScoreboardManager getScoreboardManager();

	PluginManager getPluginManager();

	Player getPlayer(String name);
}
