/*
 * Drives the Advertise-Blocker plugin end to end through a console Server. start writes an
 * optional config.yml into the plugin's data folder and builds the server, which loads and enables
 * the plugin. play feeds "name: text" lines and returns all that was printed meanwhile. Calling
 * start again restarts on the same folder, so saved files carry over. Steve is an op and holds
 * every permission; Alex holds none.
 */
package com.velbelor.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Plays console lines on the stand-in server, where Steve is an op. */
public class AdvertiseBlockerTest {

	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();

	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	/** Starts the server, over the given config.yml when there is one. */
	private void start(String config) throws Exception {
		if (config != null) {
			write("config.yml", config);
		}
		// The constructor enables the plugin, so config.yml has to be written before this line for
		// the plugin to read it at startup.
		server = new Server(plugins.getRoot(), new PrintStream(out, true, "UTF-8"), "Steve");
	}

	private String play(String... lines) throws Exception {
		// Clears earlier output, so the reply holds only what these lines printed, including join
		// notices and kicks.
		out.reset();
		for (String line : lines) {
			server.play(line);
		}
		return out.toString("UTF-8");
	}

	private File file(String name) {
		return new File(plugins.getRoot(), "Advertise-Blocker/" + name);
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
	}

	private void write(String name, String text) throws Exception {
		file(name).getParentFile().mkdirs();
		Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void startWritesDefaultConfigAndLog() throws Exception {
		start(null);
		assertTrue(read("config.yml").startsWith("Kick Mode: false\nReplacer Mode: false\n"));
		assertEquals("{}\n", read("log.yml"));
	}

	@Test
	public void commandWithoutArgumentsShowsPluginInformation() throws Exception {
		start(null);
		String reply = play("Alex: /advertise-blocker");
		assertTrue(reply.contains("to Alex: §c[Advertise-Blocker] §eAdvertise-Blocker made by"));
		assertTrue(reply.contains("Advertise-Blocker v1.6."));
	}

	@Test
	public void subcommandsNeedAdminPermission() throws Exception {
		start(null);
		// Bare add and allow are in the list to show that the permission check comes before the
		// argument check.
		for (String command : new String[] { "add", "add a.net", "allow", "allow Alex", "reload", "info", "links" }) {
			assertTrue(play("Alex: /advertise-blocker " + command).contains("to Alex: §c[Advertise-Blocker] §eYou don't have enough permission"));
		}
		assertFalse(read("config.yml").contains("Allowed"));
	}

	@Test
	public void addStoresLinkAcrossRestart() throws Exception {
		start(null);
		assertTrue(play("Steve: /advertise-blocker add").contains("Please specify a link"));
		assertTrue(play("Steve: /advertise-blocker add shop.net").contains("Added link §dshop.net"));
		assertTrue(read("config.yml").contains("Allowed:\n- shop.net\n"));
		// This restarts on the same folder, and the kept allowed link shows that the saved
		// config.yml is read back.
		start(null);
		// With an allowed link in it, the whole message passes, the IP address included.
		assertTrue(play("Alex: buy at shop.net and 10.0.0.5").contains("<Alex> buy at shop.net and 10.0.0.5"));
	}

	@Test
	public void allowGivesOnlinePlayerRights() throws Exception {
		start(null);
		assertTrue(play("Steve: /advertise-blocker allow").contains("Please specify a player"));
		// Alex has not played a line yet, so he is not online and cannot be found.
		assertTrue(play("Steve: /advertise-blocker allow Alex").contains("Couldn't find §9Alex"));
		play("Alex: hi");
		// Lowercase works because the lookup matches a name prefix and ignores case; the reply
		// echoes the typed name, while config stores the real name Alex.
		assertTrue(play("Steve: /advertise-blocker allow alex").contains("You gave advertising rights to §9alex"));
		assertTrue(read("config.yml").contains("Allowed Players:\n- Alex\n"));
		assertTrue(play("Alex: visit evil.com").contains("<Alex> visit evil.com"));
	}

	@Test
	public void reloadReadsEditedConfig() throws Exception {
		start(null);
		// Only one key is written, so after reload the other settings, the replaced message among
		// them, fall back to the jar's defaults.
		write("config.yml", "Replacer Mode: true\n");
		play("Steve: /advertise-blocker reload");
		assertTrue(play("Alex: visit evil.com").contains("<Alex> §eAlex loves this server!"));
	}

	@Test
	public void infoShowsSettings() throws Exception {
		start("Kick Mode: true\nReplaced Message: '&a%player% was here'\n");
		String reply = play("Steve: /advertise-blocker info");
		assertTrue(reply.contains("Kick mode: §atrue"));
		assertTrue(reply.contains("Replacer mode: §afalse"));
		// The & codes become § and %player% takes the name of the player asking, Steve.
		assertTrue(reply.contains("Replaced Message: §f§aSteve was here"));
		assertTrue(reply.contains("Broadcast Mode: §afalse"));
		assertTrue(reply.contains("Broadcast Message: §f§cSteve was kicked for advertising."));
	}

	@Test
	public void linksListsAllowedLinksOrNone() throws Exception {
		start(null);
		assertTrue(play("Steve: /advertise-blocker links").contains("to Steve: §c[Advertise-Blocker] §enone"));
		play("Steve: /advertise-blocker add a.net", "Steve: /advertise-blocker add b.com");
		assertTrue(play("Steve: /advertise-blocker links").contains("to Steve: §c[Advertise-Blocker] §ea.net, b.com"));
	}

	@Test
	public void chatWithLinkIsCancelledAndAdminsAlerted() throws Exception {
		start(null);
		// Steve has to be online to receive the match alert.
		play("Steve: hi");
		for (String link : new String[] { "evil.com", "evil.org", "10.0.0.5:25565" }) {
			String reply = play("Alex: join " + link);
			assertTrue(reply.contains("to Alex: §c[Anti-Advertise] §eAdvertising is not allowed"));
			assertTrue(reply.contains("to Steve: §c[Anti-Advertise] §eMatch: §d" + link));
			assertFalse(reply.contains("<Alex>"));
		}
		// A trailing dot with nothing after it is not taken for a link.
		assertTrue(play("Alex: hello there.").contains("<Alex> hello there."));
		assertTrue(play("Steve: join evil.com").contains("<Steve> join evil.com"));
	}

	@Test
	public void modesChooseWhatHappensToAdvertiser() throws Exception {
		start("Kick Mode: true\n");
		// Each start builds a new server with nobody online, so Steve joins again to see what
		// follows.
		String reply = play("Steve: hi", "Alex: join evil.com");
		// The kick has to reach the main thread, since the chat handler runs on another one.
		assertTrue(reply.contains("Alex was kicked: §cKicked! §eDo NOT Advertise"));
		assertFalse(reply.contains("kicked for advertising") || reply.contains("<Alex>"));
		start("Kick Mode: true\nBroadcast Mode: true\n");
		reply = play("Steve: hi", "Alex: join evil.com");
		assertTrue(reply.contains("to Steve: §cAlex was kicked for advertising."));
		assertTrue(reply.contains("Alex was kicked: "));
		// Broadcast mode alone falls through to the warning, and so does replacer mode with it.
		start("Kick Mode: false\nBroadcast Mode: true\nReplacer Mode: true\n");
		reply = play("Alex: join evil.com");
		assertTrue(reply.contains("Advertising is not allowed") && !reply.contains("kicked"));
	}

	@Test
	public void logKeepsEachMatchWithDateAndPlayer() throws Exception {
		start(null);
		// Of the four chats, only Alex's first, which holds two matches, is expected in the log;
		// an op's link and a message with an allowed link are not.
		play("Alex: join evil.com or 10.0.0.5", "Steve: join steve.net", "Steve: /advertise-blocker add ok.net", "Alex: ok.net or bad.net");
		String date = new SimpleDateFormat("dd/MM/yy").format(new Date());
		assertEquals("Logged Advertisements:\n- " + date + " | Alex | evil.com\n- " + date + " | Alex | 10.0.0.5\n",
				read("log.yml"));
	}
}
