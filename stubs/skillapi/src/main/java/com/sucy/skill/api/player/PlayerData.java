// Stand-in for the SkillAPI API (com.sucy.skill.api.player.PlayerData), written for this project's build and tests.
package com.sucy.skill.api.player;

import com.sucy.skill.api.classes.RPGClass;
import com.sucy.skill.api.event.PlayerCastSkillEvent;
import com.sucy.skill.api.event.PlayerSkillUpgradeEvent;
import com.sucy.skill.api.skills.Skill;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * A player's classes (one per group) and the skills they give.
 */
public class PlayerData {

	private final OfflinePlayer player;
	private final Map<String, PlayerClass> classes = new HashMap<String, PlayerClass>();
	private final Map<String, PlayerSkill> skills = new HashMap<String, PlayerSkill>();

	public PlayerData(OfflinePlayer player) {
		this.player = player;
	}

	/**
	 * The player if online, else null.
	 */
	public Player getPlayer() {
		return player.getPlayer();
	}

	/**
	 * True when the player holds a class in that group.
	 */
	public boolean hasClass(String group) {
		return classes.containsKey(group);
	}

	/**
	 * The class the player holds in that group, or null.
	 */
	public PlayerClass getClass(String group) {
		return classes.get(group);
	}

	/**
	 * Makes the class the player's class of its group (replacing the one held, whose skills go), at level
	 * 1, and gives its skills at level 0.
	 */
	public boolean profess(RPGClass rpgClass) {
		PlayerClass old = classes.get(rpgClass.getGroup());
		if (old != null) for (Skill skill : old.getData().getSkills()) skills.remove(skill.getName());
		PlayerClass playerClass = new PlayerClass(this, rpgClass);
		classes.put(rpgClass.getGroup(), playerClass);
		for (Skill skill : rpgClass.getSkills()) skills.put(skill.getName(), new PlayerSkill(skill, playerClass));
		return true;
	}

	/**
	 * Raises the skill one level for one point of its class (PlayerSkillUpgradeEvent first). False when
	 * the player lacks the skill or the point, or the event was cancelled.
	 */
	public boolean upgradeSkill(Skill skill) {
		PlayerSkill playerSkill = skills.get(skill.getName());
		if (playerSkill == null || playerSkill.getPlayerClass().getPoints() < 1) return false;
		PlayerSkillUpgradeEvent event = new PlayerSkillUpgradeEvent(this, playerSkill);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) return false;
		playerSkill.addLevel();
		playerSkill.getPlayerClass().setPoints(playerSkill.getPlayerClass().getPoints() - 1);
		return true;
	}

	/**
	 * Casts the skill (PlayerCastSkillEvent). False when the player is offline, lacks the skill or has not
	 * upgraded it yet, or the event was cancelled.
	 */
	public boolean cast(String name) {
		PlayerSkill playerSkill = skills.get(name);
		if (getPlayer() == null || playerSkill == null || playerSkill.getLevel() < 1) return false;
		PlayerCastSkillEvent event = new PlayerCastSkillEvent(playerSkill, getPlayer());
		Bukkit.getPluginManager().callEvent(event);
		return !event.isCancelled();
	}

}
