// Stand-in for PermissionsEx's PermissionEntity: a user or a group, by name.
package ru.tehkode.permissions;

public abstract class PermissionEntity {
	private final String name;

	protected PermissionEntity(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
