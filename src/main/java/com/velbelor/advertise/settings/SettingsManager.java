/*
 * Shares one log.yml configuration through a static instance: setup loads it from the plugin's
 * data folder and saves it at once, so the file exists. Later edits made through getLogConfig
 * persist only when saveLog runs.
 */
package com.velbelor.advertise.settings;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Keeps the advertisement log, log.yml in the plugin's data folder.
 */
public class SettingsManager {

	private static SettingsManager instance = new SettingsManager();

	private File logFile;
	private FileConfiguration log;

	public static SettingsManager getInstance() {
		return instance;
	}

	public void setup(Plugin plugin) {
		logFile = new File(plugin.getDataFolder(), "log.yml");
		log = YamlConfiguration.loadConfiguration(logFile);
		saveLog();
	}

	public FileConfiguration getLogConfig() {
		return log;
	}

	/**
	 * Needs setup first, since before it log is null and the save throws.
	 */
	public void saveLog() {
		try {
			log.save(logFile);
		} catch (IOException e) {
			System.out.println("[Advertise-Blocker] Could not save log.yml: " + e.getMessage());
		}
	}
}
