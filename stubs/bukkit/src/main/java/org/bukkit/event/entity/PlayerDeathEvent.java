// Stand-in for the Bukkit API (org.bukkit.event.entity.PlayerDeathEvent), written for this project's build and tests.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** A player dies (listeners of EntityDeathEvent receive it too). */
public class PlayerDeathEvent extends EntityDeathEvent {

	private boolean keepInventory;

	public PlayerDeathEvent(Player player, List<ItemStack> drops) {
		super(player, drops);
	}

	@Override
	public Player getEntity() {
		return (Player) entity;
	}

	public boolean getKeepInventory() {
		return keepInventory;
	}

	public void setKeepInventory(boolean keepInventory) {
		this.keepInventory = keepInventory;
	}
}
