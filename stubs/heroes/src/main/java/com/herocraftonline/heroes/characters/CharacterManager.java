// Stand-in for the Heroes API (com.herocraftonline.heroes.characters.CharacterManager), written for this project's build and tests.
package com.herocraftonline.heroes.characters;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * One hero per player, made on first use.
 */
public class CharacterManager {

	private Map<UUID, Hero> heroes = new HashMap<UUID, Hero>();

	public Hero getHero(Player player) {
		Hero hero = heroes.get(player.getUniqueId());
		if (hero == null) heroes.put(player.getUniqueId(), hero = new Hero());
		return hero;
	}
}
