// Stand-in for Bukkit's YamlConfiguration: SnakeYAML reads and writes the file, keys keep their order.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	private final Map<String, Object> map;

	public YamlConfiguration() {
		this(new LinkedHashMap<>());
	}

	private YamlConfiguration(Map<String, Object> map) {
		this.map = map;
	}

	/** A missing or empty file gives an empty configuration. */
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
				Object data = new Yaml().load(reader);
				if (data instanceof Map) config.map.putAll((Map<String, Object>) data);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// No parent folders are made here, unlike Bukkit's save, which creates them first.
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(map, writer);
		}
	}

	/** Any value as text, so a YAML boolean true gives "true"; null where the key is absent. */
	public String getString(String path) {
		// Paths are flat keys in this stub: "a.b" is looked up as one key, unlike Bukkit, which
		// walks into section a.
		Object value = map.get(path);
		return value == null ? null : value.toString();
	}

	public void set(String path, Object value) {
		map.put(path, value);
	}

	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			keys.add(entry.getKey());
			ConfigurationSection section = getConfigurationSection(entry.getKey());
			if (deep && section != null) {
				for (String key : section.getKeys(true)) keys.add(entry.getKey() + "." + key);
			}
		}
		return keys;
	}

	public ConfigurationSection createSection(String path) {
		YamlConfiguration section = new YamlConfiguration();
		map.put(path, section.map);
		return section;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = map.get(path);
		return value instanceof Map ? new YamlConfiguration((Map<String, Object>) value) : null;
	}
}
