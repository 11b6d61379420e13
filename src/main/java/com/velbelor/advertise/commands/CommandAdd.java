/*
 * Handles the advertise-blocker command for players. With no arguments it prints plugin
 * information; with a subcommand (add, allow, reload, info, links) it checks the
 * advertiseblocker.admin permission, then reads or edits the plugin config. The add and allow
 * subcommands append to the Allowed and Allowed Players lists and save the file at once. The chat
 * listeners read those same lists on every message, so changes take effect for the next chat line.
 */
package com.velbelor.advertise.commands;

import com.velbelor.advertise.AdvertiseBlocker;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandAdd implements CommandExecutor {

	String advert = ChatColor.RED + "[Advertise-Blocker] ";
	String noPerms = ChatColor.RED + "[Advertise-Blocker] " + ChatColor.YELLOW + "You don't have enough permission to do this.";

	private AdvertiseBlocker plugin;

	public CommandAdd(AdvertiseBlocker plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		// Non-player senders such as the console get no reply; every path ends in return true, so
		// Bukkit never prints the command's usage text.
		if (sender instanceof Player) {
			Player player = (Player) sender;

			// Return plugin information.
			if (args.length < 1) {
				player.sendMessage(advert + ChatColor.YELLOW + "Advertise-Blocker made by " + ChatColor.BLUE + "ExampleDev" + ChatColor.YELLOW + ".");
				player.sendMessage(advert + ChatColor.YELLOW + "Download updates at http://downloads.example/plugin");
				player.sendMessage(advert + ChatColor.YELLOW + "Advertise-Blocker v1.6.");
				return true;
			} else if (args.length == 1) {

				// add argument without the link specified.
				if (args[0].equalsIgnoreCase("add")) {
					if (!player.hasPermission("advertiseblocker.admin")) {
						player.sendMessage(noPerms);
						return true;
					} else {
						// Only a hint: with one argument the link or player is missing, so nothing
						// is changed and control falls to the final return.
						player.sendMessage(advert + ChatColor.YELLOW + "Please specify a link you would like to add.");
					}

					// allow argument without the player specified.
				} else if (args[0].equalsIgnoreCase("allow")) {
					if (!player.hasPermission("advertiseblocker.admin")) {
						player.sendMessage(noPerms);
						return true;
					} else {
						player.sendMessage(advert + ChatColor.YELLOW + "Please specify a player you wish to give advertise rights to.");
					}

					// Reload argument
				} else if (args[0].equalsIgnoreCase("reload")) {
					if (!player.hasPermission("advertiseblocker.admin")) {
						player.sendMessage(noPerms);
						return true;
					} else {
						player.sendMessage(advert + ChatColor.YELLOW + "Reload Advertise-Blocker's config.yml.");
						// Rereads config.yml from disk; the listeners call getConfig on each
						// message, so edited values apply from the next chat line.
						plugin.reloadConfig();
						return true;
					}

					// Info argument
				} else if (args[0].equalsIgnoreCase("info")) {
					if (!player.hasPermission("advertiseblocker.admin")) {
						player.sendMessage(noPerms);
						return true;
					} else {
						player.sendMessage(advert + ChatColor.LIGHT_PURPLE + "Config Infomation:");
						player.sendMessage(advert + ChatColor.YELLOW + "Kick mode: " + ChatColor.GREEN + plugin.getConfig().getBoolean(".Kick Mode"));
						player.sendMessage(advert + ChatColor.YELLOW + "Replacer mode: " + ChatColor.GREEN + plugin.getConfig().getBoolean(".Replacer Mode"));
						// The preview fills %player% with the viewing admin's own name, since no
						// advertiser is involved here.
						player.sendMessage(advert + ChatColor.YELLOW + "Replaced Message: " + ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString(".Replaced Message").replaceAll("%player%", player.getName())));
						player.sendMessage(advert + ChatColor.YELLOW + "Broadcast Mode: " + ChatColor.GREEN + plugin.getConfig().getBoolean(".Broadcast Mode"));
						player.sendMessage(advert + ChatColor.YELLOW + "Broadcast Message: " + ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString(".Broadcast Message").replaceAll("%player%", player.getName())));
						return true;
					}

					// Links argument
				} else if (args[0].equalsIgnoreCase("links")) {
					if (!player.hasPermission("advertiseblocker.admin")) {
						player.sendMessage(noPerms);
						return true;
					} else {
						player.sendMessage(advert + ChatColor.LIGHT_PURPLE + "Allowed Links:");
						StringBuilder links = new StringBuilder();
						// The builder starts empty, so the separator is always empty and one value
						// is appended: the Allowed entry read as a single string. A missing entry
						// appends "null", shown as "none", and square brackets are stripped, so a
						// string like "[a.com, b.net]" prints as "a.com, b.net".
						links.append(links.length() == 0 ? "" : ", ").append(plugin.getConfig().getString(".Allowed"));
						player.sendMessage(advert + ChatColor.YELLOW + links.toString().replace("null", "none").replace("[", "").replace("]", ""));
						return true;
					}
				}
			} else {
				// Add argument with the link specified
				if (args[0].equalsIgnoreCase("add") && args.length == 2) {
					if (!player.hasPermission("advertiseblocker.admin")) {
						player.sendMessage(noPerms);
						return true;
					} else {
						player.sendMessage(advert + ChatColor.YELLOW + "Added link " + ChatColor.LIGHT_PURPLE + args[1] + ChatColor.YELLOW + ".");
						// Reads the current list, appends to it and writes it back before saving,
						// so the file holds the new entry at once; an existing link is appended
						// again rather than skipped.
						List<String> list = plugin.getConfig().getStringList(".Allowed");
						list.add(args[1]);
						plugin.getConfig().set(".Allowed", list);
						plugin.saveConfig();
						return true;
					}
				} else if (args[0].equalsIgnoreCase("allow") && args.length == 2) {
					if (!player.hasPermission("advertiseblocker.admin")) {
						player.sendMessage(noPerms);
						return true;
					} else {
						// Looks the name up among online players; an offline name yields null and
						// takes the else branch.
						@SuppressWarnings("deprecation")
						Player targetPlayer = player.getServer().getPlayer(args[1]);

						if (targetPlayer != null) {
							player.sendMessage(advert + ChatColor.YELLOW + "You gave advertising rights to " + ChatColor.BLUE + args[1] + ChatColor.YELLOW + ".");
							List<String> list = plugin.getConfig().getStringList(".Allowed Players");
							// Stores the found player's name, since the listeners compare names
							// exactly.
							list.add(targetPlayer.getName());
							plugin.getConfig().set(".Allowed Players", list);
							plugin.saveConfig();
						} else {
							player.sendMessage(advert + ChatColor.YELLOW + "Couldn't find " + ChatColor.BLUE + args[1] + ChatColor.YELLOW + ".");
							return true;
						}
						return true;
					}
				}
			}
		}
		return true;
	}
}
