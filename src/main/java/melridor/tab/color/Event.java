/*
 * Keeps the plugin's above-head and tab-list display current by calling its reloadUpAndTabList on
 * player join and on PermissionsEx entity changes, using the plugin instance the listener was
 * built with.
 */
package melridor.tab.color;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import ru.tehkode.permissions.PermissionGroup;
import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.events.PermissionEntityEvent;

public class Event implements Listener {
	
	private Main plugin;

	protected Event(Main instance) {
		plugin = instance;
	}
	  
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		final Player player = event.getPlayer();
		
		// Shown when the plugin's show flag is on, or to players holding tabcolor.showMessage
		// regardless of the flag.
		if (plugin.show || player.hasPermission("tabcolor.showMessage")) {
			player.sendMessage("This server is running Kestrel's Tabcolor and Upcolor");
		} 
		
		// Every online player is refreshed so all lists reflect the join; the newcomer is then
		// refreshed once more on its own.
		for (Player pl : Bukkit.getOnlinePlayers()) {
			plugin.reloadUpAndTabList(pl, plugin.getServer());
		}
		
			plugin.reloadUpAndTabList(player, plugin.getServer());
		}

	
	@EventHandler
	void onPermissionChangePEX(PermissionEntityEvent e) {
		String name = "";
		// A group change affects every user in the group
		if (e.getEntity() instanceof PermissionGroup) {
		    PermissionGroup permGroup = (PermissionGroup)e.getEntity();
		    for (PermissionUser u : permGroup.getUsers()) {
		        name = u.getName();
		        // A user who is not online has no player to refresh.
		        if (plugin.getServer().getPlayer(name) != null)
		        	plugin.reloadUpAndTabList(plugin.getServer().getPlayer(name), plugin.getServer());
		    }
		}
		else if (e.getEntity() != null) {
		    // A null entity skips both branches and does nothing; otherwise the entity is matched
		    // to an online player by name.
		    name = e.getEntity().getName();
		    if (plugin.getServer().getPlayer(name) != null)
				plugin.reloadUpAndTabList(plugin.getServer().getPlayer(name), plugin.getServer());
		}
	}
	
}
