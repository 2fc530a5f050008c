// Stand-in for Bukkit's ConfigurationSection interface; YamlConfiguration implements it.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
	String getString(String path);

	void set(String path, Object value);

	Set<String> getKeys(boolean deep);

	ConfigurationSection createSection(String path);

	ConfigurationSection getConfigurationSection(String path);
}
