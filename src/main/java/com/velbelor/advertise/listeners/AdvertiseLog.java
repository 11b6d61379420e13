/*
 * Records suspected advertisements in the log config. A chat message is checked only if its sender
 * lacks the bypass permission, it contains no allowed link and the sender's name is not on the
 * allowed players list. Every domain or IPv4 match is then appended as a "date | name | match"
 * line, and the log is saved after each line.
 */
package com.velbelor.advertise.listeners;

import com.velbelor.advertise.AdvertiseBlocker;
import com.velbelor.advertise.settings.SettingsManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

@SuppressWarnings("deprecation")
public class AdvertiseLog implements Listener {

	/**
	 * Chat events arrive on async threads; synchronizing keeps one message's read-append-save from
	 * overwriting another's.
	 */
	@EventHandler
	public synchronized void onLog(AsyncPlayerChatEvent event) {

		Player player = event.getPlayer();

		if (player.hasPermission("advertise.admin")) { return; }
		else {
			for (String allowed : AdvertiseBlocker.getInstance().getConfig().getStringList(".Allowed")) {
				if (event.getMessage().contains(allowed)) { return; }
			}
			for (String allowedPlayer : AdvertiseBlocker.getInstance().getConfig().getStringList(".Allowed Players")) {
				if (player.getName().equals(allowedPlayer)) { return; }
			}

			// Matches domains with listed endings or dotted IPv4 addresses, with an optional port.
			String regex = "(?i)(((([a-zA-Z0-9-]+\\.)+(de|eu|com|net|org|to|gs|me|info|biz|tv|au))|([0-9]{1,3}\\.){3}[0-9]{1,3})(\\:[0-9]{2,5})?)";

			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(event.getMessage());

			// A new SimpleDateFormat is made per call, since instances are not thread-safe; it
			// gives day/month/two-digit year.
			DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
			String currentDate = dateFormat.format(new Date());

			while (matcher.find()) {
				List<String> list = SettingsManager.getInstance().getLogConfig().getStringList(".Logged Advertisements");
				String match = matcher.group(0);
				list.add(currentDate + " | " + player.getName() + " | " + match);
				SettingsManager.getInstance().getLogConfig().set(".Logged Advertisements", list);
				SettingsManager.getInstance().saveLog();
				System.out.println("[Advertise-Blocker] Logged " + player.getName() + "'s Advertisement link.");
			}
		}
	}
}
