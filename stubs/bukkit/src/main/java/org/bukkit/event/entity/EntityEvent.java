// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityEvent), written for this project's build and tests.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;

/** An event about an entity. */
public abstract class EntityEvent extends Event {

	protected Entity entity;

	public EntityEvent(Entity what) {
		this.entity = what;
	}

	public Entity getEntity() {
		return entity;
	}

	public EntityType getEntityType() {
		return entity.getType();
	}
}
