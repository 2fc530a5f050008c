/*
 * Gives a player a colored name from their permissions in two separate ways: through team prefixes
 * on the server's main scoreboard, and through the player's tab list name. Both static methods
 * read the plugin configuration through a static reference that only the constructor sets, so an
 * instance must be built before either method is called. Each method tests permissions in a fixed
 * order and lets later matches overwrite earlier ones, so that order decides the result for a
 * player with several permissions. A player holding every color permission, and for the tab list
 * every format permission too, gets a style taken from the configuration instead.
 */
package melridor.tab.color;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class Colorize {

	/**
	 * Shared by all calls to the static methods; it stays null until the constructor has run once.
	 */
	private static Main plugin;
	
	/**
	 * Stores the instance in the static field, so creating a second instance replaces the
	 * reference for every later call.
	 */
	protected Colorize(Main instance){
		plugin = instance;
	}
	
	/**
	 * Puts the player on one colored team of the main scoreboard, creating and re-prefixing all
	 * seventeen teams first, so it is safe to call on every reload or join.
	 */
	public static void reloadUpList(Player player, Server server){
		// The main scoreboard is shared by all players, so the teams and prefixes set here apply
		// to everyone who sees it.
		Scoreboard sb = server.getScoreboardManager().getMainScoreboard();
		// The color strings use '&' as the code marker and are converted to '§' below; only the
		// admin prefix comes from the config key OpUpColor, which must be present, because
		// replaceAll is called on it directly.
		String reds = "&c", dreds = "&4", blues = "&9", dblues = "&1", greens = "&a", dgreens = "&2", yellows = "&e", golds = "&6", aquas = "&b", daquas = "&3", purples = "&d", dpurples = "&5", whites = "&f", blacks = "&0", grays = "&7", dgrays = "&8", admins = plugin.getConfig().getString("OpUpColor");
		
		// getTeam returns null for a name not yet registered on this scoreboard, which the checks
		// below rely on.
		Team admin = sb.getTeam("upadmin"), red = sb.getTeam("red"), dred = sb.getTeam("dred"), blue = sb.getTeam("blue"), dblue = sb.getTeam("dblue"), green = sb.getTeam("green"), dgreen = sb.getTeam("dgreen"), yellow = sb.getTeam("yellow"), gold = sb.getTeam("gold"), purple = sb.getTeam("purple"), dpurple = sb.getTeam("dpurple"), aqua = sb.getTeam("aqua"), daqua = sb.getTeam("daqua"), gray = sb.getTeam("gray"), dgray = sb.getTeam("dgray"), white = sb.getTeam("white"), black = sb.getTeam("black");
		// Each team is registered only when missing, because registering a name that already
		// exists throws, and a second call would otherwise fail.
		if(admin == null)
			admin = sb.registerNewTeam("upadmin");
		if(red == null)
			red = sb.registerNewTeam("red");
		if(dred == null)
			dred = sb.registerNewTeam("dred");
		if(blue == null)
			blue = sb.registerNewTeam("blue");
		if(dblue == null)
			dblue = sb.registerNewTeam("dblue");
		if(green == null)
			green = sb.registerNewTeam("green");
		if(dgreen == null)
			dgreen = sb.registerNewTeam("dgreen");
    	if(yellow == null)
    		yellow = sb.registerNewTeam("yellow");
    	if(gold == null)
    		gold = sb.registerNewTeam("gold");
    	if(purple == null)
    		purple = sb.registerNewTeam("purple");
    	if(dpurple == null)
    		dpurple = sb.registerNewTeam("dpurple");
    	if(aqua == null)
    		aqua = sb.registerNewTeam("aqua");
    	if(daqua == null)
    		daqua = sb.registerNewTeam("daqua");
    	if(gray == null)
    		gray = sb.registerNewTeam("gray");
    	if(dgray == null)
    		dgray = sb.registerNewTeam("dgray");
    	if(white == null)
    		white = sb.registerNewTeam("white");
		if(black == null)
    		black = sb.registerNewTeam("black");
    	
		// Prefixes are set again on every call, even on existing teams, so a changed OpUpColor
		// value takes effect at the next call; a value such as "&5" becomes "§5".
		admin.setPrefix(admins.replaceAll("&", "§"));
		red.setPrefix(reds.replaceAll("&", "§"));
        dred.setPrefix(dreds.replaceAll("&", "§"));
        blue.setPrefix(blues.replaceAll("&", "§"));
        dblue.setPrefix(dblues.replaceAll("&", "§"));
        green.setPrefix(greens.replaceAll("&", "§"));
        dgreen.setPrefix(dgreens.replaceAll("&", "§"));
        yellow.setPrefix(yellows.replaceAll("&", "§"));
        gold.setPrefix(golds.replaceAll("&", "§"));
        purple.setPrefix(purples.replaceAll("&", "§"));
        dpurple.setPrefix(dpurples.replaceAll("&", "§"));
        aqua.setPrefix(aquas.replaceAll("&", "§"));
        daqua.setPrefix(daquas.replaceAll("&", "§"));
        gray.setPrefix(grays.replaceAll("&", "§"));
        dgray.setPrefix(dgrays.replaceAll("&", "§"));
        white.setPrefix(whites.replaceAll("&", "§"));
        black.setPrefix(blacks.replaceAll("&", "§"));
        
        // Team.addPlayer takes an OfflinePlayer, and a Player is one.
        // A player belongs to at most one team per scoreboard, so each add moves them off the
        // previous team. Of the colors held, the last in this order wins, so DGray beats Red.
        if(player.hasPermission("UpColor.Red")) red.addPlayer(player);
        if(player.hasPermission("UpColor.DRed")) dred.addPlayer(player);
        if(player.hasPermission("UpColor.Blue")) blue.addPlayer(player);
        if(player.hasPermission("UpColor.DBlue")) dblue.addPlayer(player);
        if(player.hasPermission("UpColor.Green")) green.addPlayer(player);
        if(player.hasPermission("UpColor.DGreen")) dgreen.addPlayer(player);
        if(player.hasPermission("UpColor.Yellow")) yellow.addPlayer(player);
        if(player.hasPermission("UpColor.Gold")) gold.addPlayer(player);
        if(player.hasPermission("UpColor.Purple")) purple.addPlayer(player);
        if(player.hasPermission("UpColor.DPurple")) dpurple.addPlayer(player);
        if(player.hasPermission("UpColor.Aqua")) aqua.addPlayer(player);
        if(player.hasPermission("UpColor.DAqua")) daqua.addPlayer(player);
        if(player.hasPermission("UpColor.White")) white.addPlayer(player);
		// Black, Gray and DGray come after White here, so they take precedence over White when the
		// player holds both.
		if(player.hasPermission("UpColor.Black")) black.addPlayer(player);
        if(player.hasPermission("UpColor.Gray")) gray.addPlayer(player);
        if(player.hasPermission("UpColor.DGray")) dgray.addPlayer(player);
        
        // Runs only when all sixteen color permissions are held, and because it comes last it
        // moves such a player off the DGray team onto the admin team.
        if(player.hasPermission("UpColor.Red") && player.hasPermission("UpColor.DRed") && player.hasPermission("UpColor.Green") && player.hasPermission("UpColor.DGreen") && player.hasPermission("UpColor.Blue") && player.hasPermission("UpColor.DBlue") && player.hasPermission("UpColor.Yellow") && player.hasPermission("UpColor.Gold") && player.hasPermission("UpColor.Purple") && player.hasPermission("UpColor.DPurple") && player.hasPermission("UpColor.Aqua") && player.hasPermission("UpColor.DAqua") && player.hasPermission("UpColor.White") && player.hasPermission("UpColor.Black") && player.hasPermission("UpColor.Gray") && player.hasPermission("UpColor.DGray"))
        	admin.addPlayer(player);
	}
	
	/**
	 * Sets the player's tab list name from TabColor permissions, with each later match overwriting
	 * the earlier one; a player with no matching permission keeps their current list name.
	 */
	public static void reloadTabList(Player player){
		// Among the plain colors the last held one wins: with Red and Blue, the name is first set
		// to "§cName" and then to "§9Name".
		if(player.hasPermission("TabColor.Red"))
			player.setPlayerListName(ChatColor.RED + player.getName());
		if(player.hasPermission("TabColor.DRed"))
			player.setPlayerListName(ChatColor.DARK_RED + player.getName());
		if(player.hasPermission("TabColor.Blue"))
			player.setPlayerListName(ChatColor.BLUE + player.getName());
		if(player.hasPermission("TabColor.DBlue"))
			player.setPlayerListName(ChatColor.DARK_BLUE + player.getName());
		if(player.hasPermission("TabColor.Green"))
			player.setPlayerListName(ChatColor.GREEN + player.getName());
		if(player.hasPermission("TabColor.DGreen"))
			player.setPlayerListName(ChatColor.DARK_GREEN + player.getName());
		if(player.hasPermission("TabColor.Yellow"))
			player.setPlayerListName(ChatColor.YELLOW + player.getName());
		if(player.hasPermission("TabColor.Gold"))
			player.setPlayerListName(ChatColor.GOLD + player.getName());
		if(player.hasPermission("TabColor.Purple"))
			player.setPlayerListName(ChatColor.LIGHT_PURPLE + player.getName());
		if(player.hasPermission("TabColor.DPurple"))
			player.setPlayerListName(ChatColor.DARK_PURPLE + player.getName());
		if(player.hasPermission("TabColor.Aqua"))
			player.setPlayerListName(ChatColor.AQUA + player.getName());
		if(player.hasPermission("TabColor.DAqua"))
			player.setPlayerListName(ChatColor.DARK_AQUA + player.getName());
		if(player.hasPermission("TabColor.White"))
			player.setPlayerListName(ChatColor.WHITE + player.getName());
		if(player.hasPermission("TabColor.Black"))
			player.setPlayerListName(ChatColor.BLACK + player.getName());
		if(player.hasPermission("TabColor.Gray"))
			player.setPlayerListName(ChatColor.GRAY + player.getName());
		if(player.hasPermission("TabColor.DGray"))
			player.setPlayerListName(ChatColor.DARK_GRAY + player.getName());
        
        // Italic block: each line sets the color code and then "§o", because a color code after a
        // format code would reset the formatting.
        // The italic-only line comes first, so a held color's italic line below replaces it.
        if(player.hasPermission("TabColor.Itallic"))
          	player.setPlayerListName("§o" + player.getName());
        // White has no line in this block, so a player holding only White and Itallic ends with
        // the plain "§oName" from the line above.
        if(player.hasPermission("TabColor.Itallic") && player.hasPermission("TabColor.Red"))
        	player.setPlayerListName("§c§o" + player.getName());
        if(player.hasPermission("TabColor.Itallic") && player.hasPermission("TabColor.DRed"))
        	player.setPlayerListName("§4§o" + player.getName());
        if(player.hasPermission("TabColor.Itallic") && player.hasPermission("TabColor.Blue"))
        	player.setPlayerListName("§9§o" + player.getName());
        if(player.hasPermission("TabColor.Itallic") && player.hasPermission("TabColor.DBlue"))
        	player.setPlayerListName("§1§o" + player.getName());
        if(player.hasPermission("TabColor.Itallic") && player.hasPermission("TabColor.Green"))
        	player.setPlayerListName("§a§o" + player.getName());
        if(player.hasPermission("TabColor.Itallic") && player.hasPermission("TabColor.DGreen"))
        	player.setPlayerListName("§2§o" + player.getName());
        if(player.hasPermission("TabColor.Itallic") && player.hasPermission("TabColor.Yellow"))
        	player.setPlayerListName("§e§o" + player.getName());
        if(player.hasPermission("TabColor.Itallic") && player.hasPermission("TabColor.Gold"))
        	player.setPlayerListName("§6§o" + player.getName());
        if(player.hasPermission("TabColor.Itallic") && player.hasPermission("TabColor.Purple"))
        	player.setPlayerListName("§d§o" + player.getName());
        if(player.hasPermission("TabColor.Itallic") && player.hasPermission("TabColor.DPurple"))
        	player.setPlayerListName("§5§o" + player.getName());
        if(player.hasPermission("TabColor.Itallic") && player.hasPermission("TabColor.Aqua"))
        	player.setPlayerListName("§b§o" + player.getName());
        if(player.hasPermission("TabColor.Itallic") && player.hasPermission("TabColor.DAqua"))
        	player.setPlayerListName("§3§o" + player.getName());
        if(player.hasPermission("TabColor.Itallic") && player.hasPermission("TabColor.Black"))
        	player.setPlayerListName("§0§o" + player.getName());
        if(player.hasPermission("TabColor.Itallic") && player.hasPermission("TabColor.Gray"))
        	player.setPlayerListName("§7§o" + player.getName());
        if(player.hasPermission("TabColor.Itallic") && player.hasPermission("TabColor.DGray"))
        	player.setPlayerListName("§8§o" + player.getName());
        
        // The bold block runs after the italic block and fully replaces its name, so formats never
        // combine. Example with Red, Blue and Bold: the names set are "§cName", "§9Name",
        // "§lName", "§c§lName" and finally "§9§lName".
        if(player.hasPermission("TabColor.Bold"))
          	player.setPlayerListName("§l" + player.getName());
        if(player.hasPermission("TabColor.Bold") && player.hasPermission("TabColor.Red"))
        	player.setPlayerListName("§c§l" + player.getName());
        if(player.hasPermission("TabColor.Bold") && player.hasPermission("TabColor.DRed"))
        	player.setPlayerListName("§4§l" + player.getName());
        if(player.hasPermission("TabColor.Bold") && player.hasPermission("TabColor.Blue"))
        	player.setPlayerListName("§9§l" + player.getName());
        if(player.hasPermission("TabColor.Bold") && player.hasPermission("TabColor.DBlue"))
        	player.setPlayerListName("§1§l" + player.getName());
        if(player.hasPermission("TabColor.Bold") && player.hasPermission("TabColor.Green"))
        	player.setPlayerListName("§a§l" + player.getName());
        if(player.hasPermission("TabColor.Bold") && player.hasPermission("TabColor.DGreen"))
        	player.setPlayerListName("§2§l" + player.getName());
        if(player.hasPermission("TabColor.Bold") && player.hasPermission("TabColor.Yellow"))
        	player.setPlayerListName("§e§l" + player.getName());
        if(player.hasPermission("TabColor.Bold") && player.hasPermission("TabColor.Gold"))
        	player.setPlayerListName("§6§l" + player.getName());
        if(player.hasPermission("TabColor.Bold") && player.hasPermission("TabColor.Purple"))
        	player.setPlayerListName("§d§l" + player.getName());
        if(player.hasPermission("TabColor.Bold") && player.hasPermission("TabColor.DPurple"))
        	player.setPlayerListName("§5§l" + player.getName());
        if(player.hasPermission("TabColor.Bold") && player.hasPermission("TabColor.Aqua"))
        	player.setPlayerListName("§b§l" + player.getName());
        if(player.hasPermission("TabColor.Bold") && player.hasPermission("TabColor.DAqua"))
        	player.setPlayerListName("§3§l" + player.getName());
        if(player.hasPermission("TabColor.Bold") && player.hasPermission("TabColor.Black"))
         	player.setPlayerListName("§0§l" + player.getName());
        if(player.hasPermission("TabColor.Bold") && player.hasPermission("TabColor.Gray"))
         	player.setPlayerListName("§7§l" + player.getName());
        if(player.hasPermission("TabColor.Bold") && player.hasPermission("TabColor.DGray"))
         	player.setPlayerListName("§8§l" + player.getName());
        
        // Underline runs last of the three formats, so a player holding Underline together with
        // Bold or Itallic always ends up underlined only, in their last matching color.
        if(player.hasPermission("TabColor.Underline"))
        	player.setPlayerListName("§n" + player.getName());
        if(player.hasPermission("TabColor.Underline") && player.hasPermission("TabColor.Red"))
        	player.setPlayerListName("§c§n" + player.getName());
        if(player.hasPermission("TabColor.Underline") && player.hasPermission("TabColor.DRed"))
        	player.setPlayerListName("§4§n" + player.getName());
        if(player.hasPermission("TabColor.Underline") && player.hasPermission("TabColor.Blue"))
        	player.setPlayerListName("§9§n" + player.getName());
        if(player.hasPermission("TabColor.Underline") && player.hasPermission("TabColor.DBlue"))
        	player.setPlayerListName("§1§n" + player.getName());
        if(player.hasPermission("TabColor.Underline") && player.hasPermission("TabColor.Green"))
        	player.setPlayerListName("§a§n" + player.getName());
        if(player.hasPermission("TabColor.Underline") && player.hasPermission("TabColor.DGreen"))
        	player.setPlayerListName("§2§n" + player.getName());
        if(player.hasPermission("TabColor.Underline") && player.hasPermission("TabColor.Yellow"))
        	player.setPlayerListName("§e§n" + player.getName());
        if(player.hasPermission("TabColor.Underline") && player.hasPermission("TabColor.Gold"))
        	player.setPlayerListName("§6§n" + player.getName());
        if(player.hasPermission("TabColor.Underline") && player.hasPermission("TabColor.Purple"))
        	player.setPlayerListName("§d§n" + player.getName());
        if(player.hasPermission("TabColor.Underline") && player.hasPermission("TabColor.DPurple"))
        	player.setPlayerListName("§5§n" + player.getName());
        if(player.hasPermission("TabColor.Underline") && player.hasPermission("TabColor.Aqua"))
        	player.setPlayerListName("§b§n" + player.getName());
        if(player.hasPermission("TabColor.Underline") && player.hasPermission("TabColor.DAqua"))
        	player.setPlayerListName("§3§n" + player.getName());
        if(player.hasPermission("TabColor.Underline") && player.hasPermission("TabColor.Black"))
        	player.setPlayerListName("§0§n" + player.getName());
        if(player.hasPermission("TabColor.Underline") && player.hasPermission("TabColor.Gray"))
        	player.setPlayerListName("§7§n" + player.getName());
        if(player.hasPermission("TabColor.Underline") && player.hasPermission("TabColor.DGray"))
        	player.setPlayerListName("§8§n" + player.getName());
        
        // Requires all sixteen color permissions plus Bold, Itallic and Underline; when every one
        // is held, the configured name replaces whatever the blocks above produced.
        if(player.hasPermission("TabColor.Red") && player.hasPermission("TabColor.DRed") && player.hasPermission("TabColor.Green") && player.hasPermission("TabColor.DGreen") && player.hasPermission("TabColor.Blue") && player.hasPermission("TabColor.DBlue") && player.hasPermission("TabColor.Yellow") && player.hasPermission("TabColor.Gold") && player.hasPermission("TabColor.Purple") && player.hasPermission("TabColor.DPurple") && player.hasPermission("TabColor.Aqua") && player.hasPermission("TabColor.DAqua") && player.hasPermission("TabColor.White") && player.hasPermission("TabColor.Black") && player.hasPermission("TabColor.Gray") && player.hasPermission("TabColor.DGray") && player.hasPermission("TabColor.Bold") && player.hasPermission("TabColor.Itallic") && player.hasPermission("TabColor.Underline")){
        	// OpTabColor must be set in the config, since the value is used without a null check.
        	String opName = plugin.getConfig().getString("OpTabColor");
        	// '&' is not a special character in a regular expression and '§' is not special in the
        	// replacement, so this is a plain character swap, turning "&6&l" into "§6§l".
        	opName = opName.replaceAll("&", "§");
        	opName += player.getName();
        	player.setPlayerListName(opName);
        	// Only this branch changes the display name as well; the other branches change just
        	// the tab list name.
        	player.setDisplayName(opName);
        }
	}
	
}
