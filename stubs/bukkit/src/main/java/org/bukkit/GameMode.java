// Stand-in for the Bukkit API (org.bukkit.GameMode), written for this project's build and tests.
package org.bukkit;

public enum GameMode {
	SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
