// Stand-in for the Bukkit API (org.bukkit.entity.AbstractHorse), written for this project's build and tests.
package org.bukkit.entity;

/** A horse-like animal (1.11+). */
public interface AbstractHorse extends LivingEntity {
}
