/*
 * Runs the TabColor plug-in inside StandInServer and checks it through console text: tests type
 * join, as, pex and list lines and compare what those lines print, or read the files in the
 * plug-in's data folder. console() builds the server on its first call, and building it enables
 * the plug-in, so a test that needs its own config.yml or groups.yml writes the file before that
 * call. A list line gives a player's tab name, display name, team, and head name wrapped in the
 * team's prefix and suffix.
 */
package melridor.tab.color;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Each test starts the stand-in server, which loads the plug-in from plugin.yml, and types at its console. */
class TabColorTest {
	private static final String COLORS = "Red DRed Blue DBlue Green DGreen Yellow Gold Purple DPurple Aqua DAqua White Black Gray DGray";
	/**
	 * Sent to a sender that lacks a command's node; a player's copy follows the "[name] " tag that
	 * StandInServer puts on each message.
	 */
	private static final String DENIED = "§cYou don't have permission!\n";

	@TempDir
	File dir;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private StandInServer server;

	/** Starts the server on first use, types the lines and gives what they printed. */
	private String console(String... lines) throws Exception {
		if (server == null) server = new StandInServer(dir, new PrintStream(printed, true, "UTF-8"));
		printed.reset();
		// handle prints a line's RuntimeException as a stack trace rather than throwing, so a
		// failure shows up as unexpected text in the result.
		for (String line : lines) server.handle(line);
		return new String(printed.toByteArray(), UTF_8);
	}

	private Path data(String name) {
		return new File(dir, "TabColor/" + name).toPath();
	}

	private void edit(String name, String from, String to) throws IOException {
		// Replaces every occurrence of from; the file must already exist, or readAllBytes throws.
		Files.write(data(name), new String(Files.readAllBytes(data(name)), UTF_8).replace(from, to).getBytes(UTF_8));
	}

	private static String nodes(String prefix, String names) {
		// Puts prefix before each word: nodes("UpColor.", "Red DRed") gives "UpColor.Red
		// UpColor.DRed".
		return prefix + names.replace(" ", " " + prefix);
	}

	@Test
	void startWritesDefaultsRegistersOneTeamPerGroupAndStopLogs() throws Exception {
		List<String> log = new ArrayList<>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		// The plug-in's start and stop messages reach this handler through the "Minecraft" logger;
		// finally takes the handler off again for later tests.
		Logger.getLogger("Minecraft").addHandler(handler);
		try {
			console("join alice tabcolor.example", "join bob tabcolor.upadmin");
			assertTrue(Files.exists(data("config.yml")));
			assertEquals(Arrays.asList("example", "upadmin"), new ArrayList<>(YamlConfiguration.loadConfiguration(data("groups.yml").toFile()).getKeys(false)));
			// alice's tabcolor.example puts her on team example, whose prefix §cMr§b and suffix §c
			// is best wrap her name in the tab list and over her head; bob's tabcolor.upadmin
			// gives §c alone.
			assertEquals("alice tab=§cMr§balice§c is best display=alice team=example head=§cMr§balice§c is best\n"
					+ "bob tab=§cbob display=bob team=upadmin head=§cbob\n", console("list"));
			server.stop();
			assertEquals(Arrays.asList("[TabColor] Plugin activated", "[TabColor] PEX detected - enabling PEX support", "[TabColor]Plugin deactivated"), log);
		} finally {
			Logger.getLogger("Minecraft").removeHandler(handler);
		}
	}

	@Test
	void joinTellsTheNoticeAndRefreshesEveryOnlinePlayer() throws Exception {
		assertEquals("[alice] This server is running Kestrel's Tabcolor and Upcolor\n", console("join alice tabcolor.example"));
		edit("groups.yml", "&cMr", "&aSir");
		console("join bob");
		// groups.yml changed after alice joined, so bob's join alone re-read it and renamed alice,
		// who was already online.
		assertTrue(console("list").startsWith("alice tab=§aSir§balice§c is best display=alice team=example"));
	}

	@Test
	void withoutShowOnlyTheNodeGetsTheNotice() throws Exception {
		// Written before the first console() call, and saveDefaultConfig keeps an existing
		// config.yml, so the plug-in starts with show false.
		Files.createDirectories(data(""));
		Files.write(data("config.yml"), "show: false\n".getBytes(UTF_8));
		assertEquals("", console("join bob"));
		assertEquals("[carol] This server is running Kestrel's Tabcolor and Upcolor\n", console("join carol tabcolor.showMessage"));
	}

	@Test
	void helpNeedsItsNodeOnlyWithAWord() throws Exception {
		console("join bob", "join mod tabcolor.cmd.help");
		assertTrue(console("as bob tabcolor").startsWith("[bob] §aTabColor by §cKestrel\n[bob] §6=================\n"));
		assertEquals("[bob] " + DENIED, console("as bob tabcolor help"));
		assertTrue(console("as mod tabcolor help").startsWith("[mod] §aTabColor by §cKestrel\n"));
		// The console holds every node, so an unknown word gets the not-found line followed by the
		// help.
		assertTrue(console("tabcolor foo").startsWith("§cCommand §a/tabcolor foo§c not found.\n§aTabColor by §cKestrel\n"));
	}

	@Test
	void versionGivesPluginYmlsVersion() throws Exception {
		console("join bob", "join mod tabcolor.cmd.version");
		assertEquals("[bob] " + DENIED, console("as bob tabcolor version"));
		assertEquals("[mod] §cTabColor v1.0\n", console("as mod tabcolor version"));
	}

	@Test
	void reloadReadsConfigAndGroupsFromDisk() throws Exception {
		// mod holds the reload node and every UpColor node; vic's tabcolor.vip matches no group
		// until vip is appended below.
		console("join alice tabcolor.example", "join mod tabcolor.cmd.reload " + nodes("UpColor.", COLORS), "join vic tabcolor.vip");
		new Colorize((Main) server.getPluginManager().getPlugin("TabColor"));
		edit("groups.yml", "&cMr", "&aSir");
		// vic's tabcolor.vip matches this group's permission vip, as tabcolor.zed matches zed in
		// the last test.
		Files.write(data("groups.yml"), "vip: {permission: vip, tabprefix: '', tabcolor: '&e', tabsuffix: '', upprefix: '', upcolor: '&e', upsuffix: ''}\n".getBytes(UTF_8), StandardOpenOption.APPEND);
		edit("config.yml", "OpUpColor: '&4'", "OpUpColor: '&1'");
		assertEquals("[alice] " + DENIED, console("as alice tabcolor reload"));
		assertEquals("[mod] §cTabColor reloaded!\n", console("as mod tabcolor reload"));
		// Called directly after the reload, this gives mod, who holds every UpColor node, team
		// upadmin with §1 from the edited OpUpColor.
		Colorize.reloadUpList(server.getPlayer("mod"), server);
		// Teams keep the prefixes they had at start; a group added since gets a team with none.
		assertEquals("alice tab=§aSir§balice§c is best display=alice team=example head=§cMr§balice§c is best\n"
				+ "mod tab=mod display=mod team=upadmin head=§1mod\n" + "vic tab=§evic display=vic team=vip head=vic\n", console("list"));
	}

	@Test
	void reloadlistsRefreshesEveryOnlinePlayer() throws Exception {
		// The node behind the reloadlists word is tabcolor.cmd.listsreload, with its two words
		// swapped.
		console("join alice tabcolor.example", "join mod tabcolor.cmd.listsreload");
		edit("groups.yml", "&cMr", "&aSir");
		assertEquals("[alice] " + DENIED, console("as alice tabcolor reloadlists"));
		assertEquals("[mod] §cUp and tab list reloaded!\n", console("as mod tabcolor reloadlists"));
		assertTrue(console("list").startsWith("alice tab=§aSir§balice§c is best"));
	}

	@Test
	void permissionsExChangeRefreshesTheUserOrEachUserOfTheGroup() throws Exception {
		console("join bob", "join carol", "join dave");
		// Users who are not online are passed over.
		assertEquals("", console("pex user bob add tabcolor.upadmin", "pex user gone add tabcolor.upadmin", "pex group staff add tabcolor.example gone carol dave"));
		// The pex lines print nothing; the user change moved bob onto upadmin, and the one group
		// change moved carol and dave together onto example.
		assertEquals("bob tab=§cbob display=bob team=upadmin head=§cbob\n"
				+ "carol tab=§cMr§bcarol§c is best display=carol team=example head=§cMr§bcarol§c is best\n"
				+ "dave tab=§cMr§bdave§c is best display=dave team=example head=§cMr§bdave§c is best\n", console("list"));
	}

	@Test
	void colorizeColoursByUpColorAndTabColorNodes() throws Exception {
		console("join erin UpColor.Red UpColor.Aqua TabColor.Blue", "join ivy TabColor.Red TabColor.Itallic", "join bo TabColor.Blue TabColor.Bold",
				"join una TabColor.Green TabColor.Underline", "join op " + nodes("UpColor.", COLORS) + " " + nodes("TabColor.", COLORS + " Bold Itallic Underline"));
		new Colorize((Main) server.getPluginManager().getPlugin("TabColor"));
		for (String name : new String[] { "erin", "ivy", "bo", "una", "op" }) {
			Colorize.reloadUpList(server.getPlayer(name), server);
			Colorize.reloadTabList(server.getPlayer(name));
		}
		// erin holds UpColor.Red and UpColor.Aqua yet ends on team aqua with head §b; a style node
		// adds its code after the tab colour, as §c§o for ivy; op's full set gives §4 in tab,
		// display and head.
		assertEquals("erin tab=§9erin display=erin team=aqua head=§berin\n" + "ivy tab=§c§oivy display=ivy team=none head=ivy\n"
				+ "bo tab=§9§lbo display=bo team=none head=bo\n" + "una tab=§a§nuna display=una team=none head=una\n" + "op tab=§4op display=§4op team=upadmin head=§4op\n", console("list"));
	}

	@Test
	void lastMatchingGroupInFileOrderWinsAndAnExistingGroupsFileIsKept() throws Exception {
		// zed's tab prefix, colour and suffix are &1 &2 &3 and its head ones &4 &5 &6, so zoe's
		// expected tab §1§2zoe§3 and head §4§5zoe§6 show the order in which they join.
		String groups = "zed: {permission: zed, tabprefix: '&1', tabcolor: '&2', tabsuffix: '&3', upprefix: '&4', upcolor: '&5', upsuffix: '&6'}\n"
				+ "abe: {permission: abe, tabprefix: '&aA', tabcolor: '&b', tabsuffix: '&cC', upprefix: '&dD', upcolor: '&e', upsuffix: '&fF'}\n";
		Files.createDirectories(data(""));
		Files.write(data("groups.yml"), groups.getBytes(UTF_8));
		console("join zoe tabcolor.zed", "join both tabcolor.zed tabcolor.abe");
		// both matches zed and abe and lands on abe, the later group in the file.
		assertEquals("zoe tab=§1§2zoe§3 display=zoe team=zed head=§4§5zoe§6\n"
				+ "both tab=§aA§bboth§cC display=both team=abe head=§dD§eboth§fF\n", console("list"));
		// Compared byte for byte: YamlConfiguration.save writes block style, so any rewrite of
		// these flow-style lines would show here.
		assertEquals(groups, new String(Files.readAllBytes(data("groups.yml")), UTF_8));
	}
}
