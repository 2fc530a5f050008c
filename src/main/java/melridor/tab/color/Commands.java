/*
 * Handles the /tabcolor command: with no argument or an unknown one it prints the help block, and
 * each named subcommand (reload, help, version, reloadlists) checks its own permission node first
 * and otherwise replies with a refusal. Reload re-reads the plugin config, copies its "show" value
 * into the plugin's shared field, then rebuilds every online player's list entry through
 * Main.reloadUpAndTabList. Reloadlists only does the rebuild.
 */
package melridor.tab.color;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {

/**
 * The Main instance given at construction; it supplies the config, the version and the per-player
 * rebuild.
 */
public Main plugin;

public Commands(Main main) {
		this.plugin = main;
	}

/**
 * Every path returns true, as each sends its own reply, so Bukkit sends no usage text after it.
 */
public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// An empty argument array shows help with no permission check, while the "help" subcommand
		// needs tabcolor.cmd.help.
		if (args.length < 1) {
			sender.sendMessage(ChatColor.GREEN + "TabColor by " + ChatColor.RED + "Kestrel");
			sender.sendMessage(ChatColor.GOLD + "=================");
			sender.sendMessage(ChatColor.GREEN + "/tabcolor reload" + ChatColor.GOLD + "  - Reload the plugin.");
			sender.sendMessage(ChatColor.GREEN + "/tabcolor reloadlists" + ChatColor.GOLD + "  - Reload your up and tab list.");
			sender.sendMessage(ChatColor.GREEN + "/tabcolor help" + ChatColor.GOLD + "  - Show this help.");
			sender.sendMessage(ChatColor.GREEN + "/tabcolor version" + ChatColor.GOLD + "  - Show you version of plugin.");
		} else if (args[0].equalsIgnoreCase("reload")) {
			if (sender.hasPermission("tabcolor.cmd.reload")) {
				// The config must be reloaded before "show" is read, or the old value would be
				// copied.
				plugin.reloadConfig();
				// Only the exact string "true" turns the flag on, and anything else, including a
				// missing key, turns it off, whereas onEnable can only ever set it to true.
				plugin.show = "true".equals(plugin.getConfig().getString("show"));
				// groups.yml is read again inside reloadUpAndTabList for each player, so edited
				// tab fields and permissions apply, but team prefixes and suffixes are set only in
				// onEnable.
				for (Player player : Bukkit.getOnlinePlayers()) {
					plugin.reloadUpAndTabList(player, plugin.getServer());
				}
				sender.sendMessage(ChatColor.RED + "TabColor reloaded!");
				return true;
			} else {
				sender.sendMessage(ChatColor.RED + "You don't have permission!");
			}
		} else if (args[0].equalsIgnoreCase("help")) {
			if (sender.hasPermission("tabcolor.cmd.help")) {
				sender.sendMessage(ChatColor.GREEN + "TabColor by " + ChatColor.RED + "Kestrel");
				sender.sendMessage(ChatColor.GOLD + "=================");
				sender.sendMessage(ChatColor.GREEN + "/tabcolor reload" + ChatColor.GOLD + "  - Reload the plugin.");
				sender.sendMessage(ChatColor.GREEN + "/tabcolor reloadlists" + ChatColor.GOLD + "  - Reload your up and tab list.");
				sender.sendMessage(ChatColor.GREEN + "/tabcolor help" + ChatColor.GOLD + "  - Show this help.");
				sender.sendMessage(ChatColor.GREEN + "/tabcolor version" + ChatColor.GOLD + "  - Show you version of plugin.");
			} else {
				sender.sendMessage(ChatColor.RED + "You don't have permission!");
			}
		} else if (args[0].equalsIgnoreCase("version")) {
			if (sender.hasPermission("tabcolor.cmd.version")) {
				sender.sendMessage(ChatColor.RED + "TabColor v" + plugin.getDescription().getVersion());
			} else {
				sender.sendMessage(ChatColor.RED + "You don't have permission!");
			}
		} else if (args[0].equalsIgnoreCase("reloadlists")) {
			// The node checked is tabcolor.cmd.listsreload, which differs from the subcommand name
			// reloadlists.
			if (sender.hasPermission("tabcolor.cmd.listsreload")) {
				for (Player player : Bukkit.getOnlinePlayers()) {
					plugin.reloadUpAndTabList(player, plugin.getServer());
				}
				sender.sendMessage(ChatColor.RED + "Up and tab list reloaded!");
				return true;	
			} else {
				sender.sendMessage(ChatColor.RED + "You don't have permission!");
			}
		} else {
			// Only the first argument is echoed back, and any further arguments are ignored on
			// every path.
			sender.sendMessage(ChatColor.RED + "Command " + ChatColor.GREEN + "/tabcolor " + args[0] + ChatColor.RED + " not found.");
			sender.sendMessage(ChatColor.GREEN + "TabColor by " + ChatColor.RED + "Kestrel");
			sender.sendMessage(ChatColor.GOLD + "=================");
			sender.sendMessage(ChatColor.GREEN + "/tabcolor reload" + ChatColor.GOLD + "  - Reload the plugin.");
			sender.sendMessage(ChatColor.GREEN + "/tabcolor reloadlists" + ChatColor.GOLD + "  - Reload your up and tab list.");
			sender.sendMessage(ChatColor.GREEN + "/tabcolor help" + ChatColor.GOLD + "  - Show this help.");
			sender.sendMessage(ChatColor.GREEN + "/tabcolor version" + ChatColor.GOLD + "  - Show you version of plugin.");
		}
		return true;
	}
}
