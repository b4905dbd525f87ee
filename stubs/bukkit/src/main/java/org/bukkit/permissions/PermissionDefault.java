// Stand-in for the Bukkit API (org.bukkit.permissions.PermissionDefault), written for this project's build and tests.
package org.bukkit.permissions;

/** Who has a permission nobody set: everybody, nobody, ops, or non-ops. */
public enum PermissionDefault {
	TRUE, FALSE, OP, NOT_OP;

	public boolean getValue(boolean op) {
		switch (this) {
		case TRUE:
			return true;
		case OP:
			return op;
		case NOT_OP:
			return !op;
		default:
			return false;
		}
	}

	/** Reads a plugin.yml value ("true", "false", "op", "not op", "notop", ...); null if unknown. */
	public static PermissionDefault getByName(String name) {
		String n = name.toLowerCase().replaceAll("[^a-z!]", "");
		if (n.equals("true")) return TRUE;
		if (n.equals("false")) return FALSE;
		if (n.equals("op") || n.equals("isop") || n.equals("operator") || n.equals("isoperator") || n.equals("admin") || n.equals("isadmin")) return OP;
		if (n.equals("!op") || n.equals("notop") || n.equals("!operator") || n.equals("notoperator") || n.equals("!admin") || n.equals("notadmin")) return NOT_OP;
		return null;
	}
}
