// Stand-in for the game server API's FileConfiguration: a YAML file of nested sections, with defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Values by dotted path, where each dot goes one section deeper.
 */
public class FileConfiguration {

	private final Map<String, Object> root;
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private boolean copyDefaults;

	/**
	 * Reads a configuration file; a missing or empty file gives an empty configuration
	 * @param file YAML file to read
	 * @throws IOException if the file can't be read
	 */
	public FileConfiguration(File file) throws IOException {
		Map<String, Object> map = null;
		if(file.exists()) {
			try(Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
				map = new Yaml().load(in);
			}
		}
		this.root = map == null ? new LinkedHashMap<>() : map;
	}

	/**
	 * Returns the value set at a path, without defaults
	 * @param path Dotted path
	 * @return the value, or null
	 */
	private Object find(String path) {
		Object value = this.root;
		for(String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	/**
	 * Returns the value at a path, or its default where none is set
	 * @param path Dotted path
	 * @return the value, or null
	 */
	public Object get(String path) {
		Object value = this.find(path);
		return value == null ? this.defaults.get(path) : value;
	}

	/**
	 * Returns the value at a path as text
	 * @param path Dotted path
	 * @return the text, or null
	 */
	public String getString(String path) {
		Object value = this.get(path);
		return value == null ? null : value.toString();
	}

	/**
	 * Returns the value at a path as a boolean
	 * @param path Dotted path
	 * @return true only if the value is true
	 */
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(this.get(path));
	}

	/**
	 * Returns a new list of the texts at a path, which the caller may change
	 * @param path Dotted path
	 * @return the list, empty where the path holds none
	 */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object values = this.get(path);
		if(values instanceof List) {
			for(Object value : (List<?>) values) {
				list.add(String.valueOf(value));
			}
		}
		return list;
	}

	/**
	 * Sets the default for a path, read where the file has no value
	 * @param path Dotted path
	 * @param value Default value
	 */
	public void addDefault(String path, Object value) {
		this.defaults.put(path, value);
	}

	/**
	 * Sets the value at a path, making the sections on the way
	 * @param path Dotted path
	 * @param value New value
	 */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> section = this.root;
		String[] keys = path.split("\\.");
		for(int i = 0; i < keys.length - 1; i++) {
			if(!(section.get(keys[i]) instanceof Map)) {
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		section.put(keys[keys.length - 1], value);
	}

	/**
	 * Returns the options of this configuration
	 * @return this configuration, which holds its options
	 */
	public FileConfiguration options() {
		return this;
	}

	/**
	 * Sets whether saving writes the defaults where no value is set
	 * @param copy true to write them
	 */
	public void copyDefaults(boolean copy) {
		this.copyDefaults = copy;
	}

	/**
	 * Writes the configuration to a file, with the defaults if copyDefaults is on
	 * @param file YAML file to write
	 * @throws IOException if the file can't be written
	 */
	public void save(File file) throws IOException {
		if(this.copyDefaults) {
			for(Map.Entry<String, Object> entry : this.defaults.entrySet()) {
				if(this.find(entry.getKey()) == null) {
					this.set(entry.getKey(), entry.getValue());
				}
			}
		}
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(this.root, out);
		}
	}
}
