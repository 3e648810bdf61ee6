// Stand-in for Bukkit's YAML config, with snakeyaml.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;
import org.yaml.snakeyaml.*;

public class FileConfiguration {
	private final File file;
	private final Map<String, Object> root;

	public FileConfiguration(File file) {
		this.file = file;
		try (Reader r = new FileReader(file)) {
			root = new Yaml().load(r);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private Object get(String path) {
		Object o = root;
		for (String key : path.split("\\.")) o = o instanceof Map<?, ?> m ? m.get(key) : null;
		return o;
	}

	public String getString(String path) {
		return Objects.toString(get(path), null);
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	@SuppressWarnings("unchecked")
	public List<String> getStringList(String path) {
		// Casts without converting; Bukkit turns numbers and booleans in the list into strings.
		return get(path) instanceof List<?> l ? (List<String>) l : List.of();
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> m = root;
		for (int i = 0; i < keys.length - 1; i++) m = (Map<String, Object>) m.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
		// Stores null; Bukkit's set removes the key.
		m.put(keys[keys.length - 1], value);
	}

	public void save() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer w = new FileWriter(file)) {
			new Yaml(options).dump(root, w);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
