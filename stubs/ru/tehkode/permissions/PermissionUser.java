// Stand-in for PermissionsEx's PermissionUser.
package ru.tehkode.permissions;

public class PermissionUser extends PermissionEntity {
	public PermissionUser(String name) {
		super(name);
	}
}
