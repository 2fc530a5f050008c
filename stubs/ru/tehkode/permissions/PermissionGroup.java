// Stand-in for PermissionsEx's PermissionGroup: a named group and its users.
package ru.tehkode.permissions;

import java.util.List;

public class PermissionGroup extends PermissionEntity {
	private final List<PermissionUser> users;

	public PermissionGroup(String name, List<PermissionUser> users) {
		super(name);
		this.users = users;
	}

	public List<PermissionUser> getUsers() {
		return users;
	}
}
