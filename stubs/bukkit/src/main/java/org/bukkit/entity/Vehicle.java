// Stand-in for the Bukkit API (org.bukkit.entity.Vehicle), written for this project's build and tests.
package org.bukkit.entity;

/** An entity that can be ridden. */
public interface Vehicle extends Entity {
}
