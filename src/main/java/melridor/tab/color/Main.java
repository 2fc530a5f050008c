/*
 * Colors player names on the main scoreboard and in the tab list using groups read from groups.yml
 * in the data folder. On enable it writes the default config, creates groups.yml with two sample
 * groups if the file is absent, registers the listener and the command executor, and gives each
 * top-level group key a scoreboard team whose prefix and suffix come from that group's "up"
 * fields. It then calls reloadUpAndTabList for each online player. That method reloads groups.yml
 * on every call, adds the player to the team of each group whose tabcolor.<permission> node they
 * hold, and sets their list name from the "tab" fields.
 */
package melridor.tab.color;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class Main extends JavaPlugin {
    public Main plugin;
	/**
	 * Filled from the config key "show" here and again by the reload command.
	 */
	public boolean show;
    Logger console = Logger.getLogger("Minecraft");

public void onEnable(){
	console.info("[TabColor] Plugin activated");
	saveDefaultConfig();
// Runs before groups.yml is loaded below so that a fresh install already has groups to build teams
// from; an IOException is only printed and enabling goes on.
try {
		this.firstrun();
	} catch (IOException ex) {
		ex.printStackTrace();
	}
    Server server = this.getServer();
    PluginManager pm = server.getPluginManager();

    if(pm.getPlugin("PermissionsEx") != null) 
    {
	    	console.info("[TabColor] PEX detected - enabling PEX support");
    }
    if(pm.getPlugin("KestrelPermissions") != null) 
    {
	    	console.info("[TabColor] KestrelPermissions detected - enabling KestrelPermissions support");
    }
	pm.registerEvents(new Event(this), this);
	
	this.getCommand("TabColor").setExecutor(new Commands(this));
	
	// The flag starts false, so a missing key or any value other than "true" leaves it off.
	if ("true".equals(this.getConfig().getString("show"))) {
		show = true;
	}
	
	Scoreboard scoreboard = this.getServer().getScoreboardManager().getMainScoreboard();
	File groupsFile = new File(this.getDataFolder(), "groups.yml");
	YamlConfiguration groups = YamlConfiguration.loadConfiguration(groupsFile);
	
	// getKeys(false) returns only top-level keys, so each key is one group and names one team.
	for (String groupName : groups.getKeys(false)) {
		
		Team team = scoreboard.getTeam(groupName);
		// An existing team is reused, because registering a name that is already taken throws.
		if(team == null) team = scoreboard.registerNewTeam(groupName);
		
		String upprefix = groups.getConfigurationSection(groupName).getString("upprefix");
		String upcolor = groups.getConfigurationSection(groupName).getString("upcolor");
		// For the example group the prefix becomes "§cMr§b": upcolor is appended to the prefix so
		// that it colors the name that follows.
		String upsuffix = groups.getConfigurationSection(groupName).getString("upsuffix"); 
		
		// '&' color codes are turned into Minecraft's section-sign formatting codes
		team.setPrefix(upprefix.replaceAll("&", "§") + upcolor.replaceAll("&", "§"));
		team.setSuffix(upsuffix.replaceAll("&", "§"));
		
	}
	// Players already online when the plugin is enabled get their team and list name at once.
	for (Player player : Bukkit.getOnlinePlayers()) {
		
		reloadUpAndTabList(player, getServer());	
		
	}
}
public void onDisable(){
	console.info("[TabColor]Plugin deactivated");
}

/**
 * Writes groups.yml only when it is missing, so an existing file is never overwritten. Each group
 * holds a permission suffix, three tab fields for the list name and three up fields for the team.
 */
public void firstrun() throws IOException {
    File groupsFile = new File(this.getDataFolder(), "groups.yml");
    if(!groupsFile.exists()){
    	groupsFile.createNewFile();
    	YamlConfiguration groups = YamlConfiguration.loadConfiguration(groupsFile);
    	groups.createSection("example");
    	ConfigurationSection exampleSection = groups.getConfigurationSection("example");
    	exampleSection.set("permission", "example");
    	exampleSection.set("tabprefix", "&cMr");
    	exampleSection.set("tabcolor", "&b");
    	exampleSection.set("tabsuffix", "&c is best");
    	exampleSection.set("upprefix", "&cMr");
    	exampleSection.set("upcolor", "&b");
    	exampleSection.set("upsuffix", "&c is best");
    	groups.createSection("upadmin");
    	ConfigurationSection adminSection = groups.getConfigurationSection("upadmin");
    	adminSection.set("permission", "upadmin");
    	// Empty strings keep the keys present, so reading them yields "" rather than null.
    	adminSection.set("tabprefix", "");
    	adminSection.set("tabcolor", "&c");
    	adminSection.set("tabsuffix", "");
    	adminSection.set("upprefix", "");
    	adminSection.set("upcolor", "&c");
    	adminSection.set("upsuffix", "");
    	groups.save(groupsFile);
    }
}

public void reloadUpAndTabList(Player player, Server server) {
	Scoreboard scoreboard = server.getScoreboardManager().getMainScoreboard();
	File groupsFile = new File(this.getDataFolder(), "groups.yml");
	YamlConfiguration groups = YamlConfiguration.loadConfiguration(groupsFile);
	for (String groupName : groups.getKeys(false)) {
		// A group added after onEnable gets its team here, with no prefix or suffix until the
		// plugin is enabled again.
		Team team = scoreboard.getTeam(groupName);
		if(team == null) team = scoreboard.registerNewTeam(groupName);
		String perm = groups.getConfigurationSection(groupName).getString("permission");
		// For the upadmin group this gives the node "tabcolor.upadmin".
		String permission = "tabcolor." + perm;
		String tabprefix = groups.getConfigurationSection(groupName).getString("tabprefix");
		String tabcolor = groups.getConfigurationSection(groupName).getString("tabcolor");
		String tabsuffix = groups.getConfigurationSection(groupName).getString("tabsuffix"); 
		// If a player holds no group's node, their team and list name stay as they were. If they
		// hold several, each match sets the list name again, so the last matching group in key
		// order decides it.
		if (player.hasPermission(permission)) {
			team.addEntry(player.getName());
			String plname = tabprefix + tabcolor + player.getName() + tabsuffix;
			// For the example group and a player named Steve: "&cMr" + "&b" + "Steve" + "&c is
			// best" becomes "§cMr§bSteve§c is best".
			player.setPlayerListName(plname.replaceAll("&", "§"));
			
		}
	}
}
}
