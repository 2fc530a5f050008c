// Stand-in for Bukkit's Event class.
package org.bukkit.event;

public abstract class Event {
}
