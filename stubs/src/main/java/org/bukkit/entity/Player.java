// Stand-in for the Bukkit API, not the real server.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

/**
 * An online player on the console server; an op holds every permission, anyone else none.
 */
public class Player implements CommandSender {

	private final Server server;
	private final String name;
	private final boolean op;
	private final PrintStream out;

	public Player(Server server, String name, boolean op, PrintStream out) {
		this.server = server;
		this.name = name;
		this.op = op;
		this.out = out;
	}

	public Server getServer() {
		return server;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		out.println("to " + name + ": " + message);
	}

	public void kickPlayer(String message) {
		if (!server.isPrimaryThread()) {
			throw new IllegalStateException("Player kicked off the main thread");
		}
		if (server.getOnlinePlayers().remove(this)) {
			out.println(name + " was kicked: " + message);
		}
	}
}
