// Stand-in for the Bukkit API (org.bukkit.entity.AnimalTamer), written for this project's build and tests.
package org.bukkit.entity;

import java.util.UUID;

/** Who can tame an animal. */
public interface AnimalTamer {

	String getName();

	UUID getUniqueId();
}
