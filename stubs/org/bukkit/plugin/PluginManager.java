// Stand-in for Bukkit's PluginManager interface; standin.StandInServer implements it.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
	Plugin getPlugin(String name);

	void registerEvents(Listener listener, Plugin plugin);
}
