/*
 * Bukkit plugin entry point that, on enable, stores itself in a static field, registers the two
 * chat listeners and the command executor, writes config defaults to disk and sets up the log
 * settings.
 */
package com.velbelor.advertise;

import com.velbelor.advertise.commands.CommandAdd;
import com.velbelor.advertise.listeners.AdvertiseLog;
import com.velbelor.advertise.listeners.Advertisement;
import com.velbelor.advertise.settings.SettingsManager;

import org.bukkit.plugin.java.JavaPlugin;

public class AdvertiseBlocker extends JavaPlugin {

	/**
	 * Read by the listeners to reach the config; assigned first in onEnable.
	 */
	private static AdvertiseBlocker instance;

	@Override
	public void onEnable() {
		instance = this;
		getServer().getPluginManager().registerEvents(new Advertisement(), this);
		getServer().getPluginManager().registerEvents(new AdvertiseLog(), this);
		getCommand("advertise-blocker").setExecutor(new CommandAdd(this));
		getConfig().options().copyDefaults(true);
		saveConfig();
		SettingsManager.getInstance().setup(this);
	}

	@Override
	public void onDisable() {

	}

	public static AdvertiseBlocker getInstance() {
		return instance;
	}
}
