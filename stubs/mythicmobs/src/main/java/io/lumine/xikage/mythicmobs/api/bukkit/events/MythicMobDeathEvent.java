// Stand-in for the MythicMobs API (io.lumine.xikage.mythicmobs.api.bukkit.events.MythicMobDeathEvent), written for this project's build and tests.
package io.lumine.xikage.mythicmobs.api.bukkit.events;

import io.lumine.xikage.mythicmobs.mobs.ActiveMob;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Event;

/**
 * A mythic mob died; the killer is null when no living entity killed it.
 */
public class MythicMobDeathEvent extends Event {

	private static final HandlerList handlers = new HandlerList();

	private ActiveMob mob;
	private LivingEntity killer;

	public MythicMobDeathEvent(ActiveMob mob, LivingEntity killer) {
		this.mob = mob;
		this.killer = killer;
	}

	public ActiveMob getMob() { return mob; }
	public LivingEntity getKiller() { return killer; }

	@Override
	public HandlerList getHandlers() { return handlers; }

	public static HandlerList getHandlerList() { return handlers; }
}
