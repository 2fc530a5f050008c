// Stand-in for PermissionsEx's PermissionEntityEvent: a user's or a group's permissions changed.
package ru.tehkode.permissions.events;

import org.bukkit.event.Event;

import ru.tehkode.permissions.PermissionEntity;

public class PermissionEntityEvent extends Event {
	private final PermissionEntity entity;

	public PermissionEntityEvent(PermissionEntity entity) {
		this.entity = entity;
	}

	public PermissionEntity getEntity() {
		return entity;
	}
}
