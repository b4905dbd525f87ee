// Stand-in for the core library (be.galribex.pyrcore.lib.Perm), written for this project's build and tests.
package be.galribex.pyrcore.lib;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/**
 * A permission node in a tree. The node's name is its own (not built from the parent's); the
 * parent only says which wider node also grants it, e.g. "questcreator.*".
 */
public class Perm {

	private final Perm parent;
	private final String name;

	public Perm(Perm parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Whether the sender has this node or one of its ancestors. A node without a name requires
	 * nothing.
	 */
	public boolean has(CommandSender sender) {
		if (name == null || name.isEmpty()) return true;
		for (Perm perm = this; perm != null; perm = perm.parent) {
			if (perm.name != null && !perm.name.isEmpty() && sender.hasPermission(perm.name)) return true;
		}
		return false;
	}

	/**
	 * has() for an online player; an offline player is known to have it only when op.
	 */
	public boolean hasOffline(OfflinePlayer player) {
		if (player.isOnline()) return has(player.getPlayer());
		return name == null || name.isEmpty() || player.isOp();
	}

}
