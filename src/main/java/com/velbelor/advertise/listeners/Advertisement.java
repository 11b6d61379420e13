/*
 * Acts on advertising in chat. Messages from senders without the bypass permission, without an
 * allowed link and not on the allowed players list are scanned with a domain/IPv4 pattern. For
 * each match, all online holders of advertise.admin are alerted and one action is taken from the
 * config flags, which are read fresh for every match. The action is a kick (with a broadcast when
 * Broadcast Mode is also on), a replacement of the whole message, or a private warning with the
 * message cancelled.
 */
package com.velbelor.advertise.listeners;

import com.velbelor.advertise.AdvertiseBlocker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

@SuppressWarnings("deprecation")
public class Advertisement implements Listener {

	@EventHandler
	public void onAdvertise(AsyncPlayerChatEvent event) {

		Player player = event.getPlayer();
		String regex = "(?i)(((([a-zA-Z0-9-]+\\.)+(de|eu|com|net|org|to|gs|me|info|biz|tv|au))|([0-9]{1,3}\\.){3}[0-9]{1,3})(\\:[0-9]{2,5})?)";

		if (player.hasPermission("advertise.admin")) { return; }
		else {
			for (String allowed : AdvertiseBlocker.getInstance().getConfig().getStringList(".Allowed")) {
				// Substring test: any allowed entry anywhere in the message exempts the whole
				// message, including any other links in it.
				if (event.getMessage().contains(allowed)) { return; }
			}
			for (String allowedPlayer : AdvertiseBlocker.getInstance().getConfig().getStringList(".Allowed Players")) {
				if (player.getName().equals(allowedPlayer)) { return; }
			}

			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(event.getMessage());

			// Runs once per match, so a message with two links sends two alert pairs and, in kick
			// mode, schedules two kicks; the matcher scans the original text, so setMessage below
			// does not stop the loop.
			while (matcher.find()) {
				String match = matcher.group(0);

				for (Player p : Bukkit.getOnlinePlayers()) {
					if (p.hasPermission("advertise.admin")) {
						p.sendMessage(ChatColor.RED + "[Anti-Advertise] " + ChatColor.BLUE + player.getName() + ChatColor.YELLOW + " was caught advertising!");
						p.sendMessage(ChatColor.RED + "[Anti-Advertise] " + ChatColor.YELLOW + "Match: " + ChatColor.LIGHT_PURPLE + match);
					}
				}

				// Kicks run on the main thread, since chat events run off it.
				// Broadcast is only sent together with a kick; broadcast mode alone falls through
				// to the final branch.
				if (AdvertiseBlocker.getInstance().getConfig().getBoolean(".Broadcast Mode") && AdvertiseBlocker.getInstance().getConfig().getBoolean(".Kick Mode")) {
					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', AdvertiseBlocker.getInstance().getConfig().getString(".Broadcast Message").replaceAll("%player%", player.getName())));
					Bukkit.getScheduler().runTask(AdvertiseBlocker.getInstance(), () -> player.kickPlayer(ChatColor.RED + "Kicked! " + ChatColor.YELLOW + "Do NOT Advertise on this server!"));
					// Cancelling keeps the message out of chat even though the kick itself happens
					// on a later tick.
					event.setCancelled(true);

				} else if (AdvertiseBlocker.getInstance().getConfig().getBoolean(".Kick Mode")) {
					Bukkit.getScheduler().runTask(AdvertiseBlocker.getInstance(), () -> player.kickPlayer(ChatColor.RED + "Kicked! " + ChatColor.YELLOW + "Do NOT Advertise on this server!"));
					event.setCancelled(true);

				} else if (!AdvertiseBlocker.getInstance().getConfig().getBoolean(".Kick Mode") && !AdvertiseBlocker.getInstance().getConfig().getBoolean(".Broadcast Mode") && AdvertiseBlocker.getInstance().getConfig().getBoolean(".Replacer Mode")) {
					event.setMessage(ChatColor.translateAlternateColorCodes('&', AdvertiseBlocker.getInstance().getConfig().getString(".Replaced Message").replaceAll("%player%", player.getName())));
				} else {
					player.sendMessage(ChatColor.RED + "[Anti-Advertise] " + ChatColor.YELLOW + "Advertising is not allowed on this serevr!");
					event.setCancelled(true);
				}
			}
		}
	}
}
