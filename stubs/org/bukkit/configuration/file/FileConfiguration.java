// Stand-in for Bukkit's FileConfiguration, what JavaPlugin.getConfig() gives.
package org.bukkit.configuration.file;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration implements ConfigurationSection {
}
