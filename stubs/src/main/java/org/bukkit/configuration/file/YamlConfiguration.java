// Stand-in for the Bukkit API, not the real server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class YamlConfiguration extends FileConfiguration {

	/** Reads the file, or gives an empty configuration where it is missing or unreadable. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				// Bad YAML throws; Bukkit logs it, returns empty.
				read(in, config.values);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return config;
	}
}
