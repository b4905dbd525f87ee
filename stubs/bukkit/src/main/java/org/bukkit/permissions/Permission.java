// Stand-in for the Bukkit API (org.bukkit.permissions.Permission), written for this project's build and tests.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

/** A permission declared in a plugin.yml: its default and the children it grants (true) or denies (false). */
public class Permission {

	public static final PermissionDefault DEFAULT_PERMISSION = PermissionDefault.OP;

	private final String name;
	private final String description;
	private final PermissionDefault defaultValue;
	private final Map<String, Boolean> children;

	public Permission(String name, String description, PermissionDefault defaultValue, Map<String, Boolean> children) {
		this.name = name;
		this.description = description == null ? "" : description;
		this.defaultValue = defaultValue == null ? DEFAULT_PERMISSION : defaultValue;
		this.children = children == null ? new LinkedHashMap<String, Boolean>() : children;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public PermissionDefault getDefault() {
		return defaultValue;
	}

	public Map<String, Boolean> getChildren() {
		return children;
	}
}
