// Stand-in for the Bukkit API (org.bukkit.entity.Player), written for this project's build and tests.
package org.bukkit.entity;

import org.bukkit.Achievement;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/** An online player. */
public interface Player extends HumanEntity, CommandSender, OfflinePlayer {

	@Override
	String getName();

	String getDisplayName();

	void setDisplayName(String name);

	/** Shows a title and subtitle (null for none) with fade-in, stay and fade-out in ticks. */
	void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

	/** Sends the client the true content of its inventory. */
	void updateInventory();

	boolean isSneaking();

	void setSneaking(boolean sneak);

	boolean isFlying();

	void setFlying(boolean value);

	boolean getAllowFlight();

	void setAllowFlight(boolean flight);

	float getFlySpeed();

	void setFlySpeed(float value);

	float getWalkSpeed();

	void setWalkSpeed(float value);

	/** Progress to the next level, 0 to 1. */
	float getExp();

	void setExp(float exp);

	int getLevel();

	void setLevel(int level);

	/** Points needed to go from the current level to the next. */
	int getExpToLevel();

	/** Adds experience points (levelling up as due). */
	void giveExp(int amount);

	void awardAchievement(Achievement achievement);

	boolean hasAchievement(Achievement achievement);

	void hidePlayer(Player player);

	void showPlayer(Player player);

	boolean canSee(Player player);

	void playSound(Location location, String sound, float volume, float pitch);

	/** Shows the text above the hot bar (Paper API). */
	void sendActionBar(String message);

	/** Sets the header and footer of the player's tab list. */
	void setPlayerListHeaderFooter(String header, String footer);

	/** Shows count particles at the location to this player only; extra is their speed. */
	void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);
}
