// Stand-in for Bukkit's OfflinePlayer interface.
package org.bukkit;

public interface OfflinePlayer {
	String getName();
}
