/*
 * Holds one potion effect (id, type, level, duration), saves the type, level and duration under a
 * config path, and applies the effect to a player or removes it. The level is treated as one-based
 * and converted to Bukkit's zero-based amplifier on give. The id is kept through clone but is not
 * written by saveSettings.
 */
package be.galribex.questcreator.util.setting;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PotionEffectSettings implements Cloneable
{
	private String id;
	private PotionEffectType type;
	private int level, duration;

	public PotionEffectSettings(String id, PotionEffectType type, int level, int duration)
	{
		super();
		this.id = id;
		this.type = type;
		this.level = level;
		this.duration = duration;
	}

	public String getId() { return this.id; }

	public void setId(String id){ this.id = id; }

	public PotionEffectType getType() { return this.type; }

	public void setType(PotionEffectType type){ this.type = type; }

	public int getLevel() { return this.level; }

	public void setLevel(int level){ this.level = level; }

	public int getDuration() { return this.duration; }

	public void setDuration(int duration){ this.duration = duration; }

	// Saving
	// ====================================================================================================================
	public void saveSettings(YMLConfiguration config, String effectPath)
	{
		// The type is stored by name, and a null type writes null.
		config.set(effectPath + ".type", this.type == null ? null : this.type.getName());
		config.set(effectPath + ".level", this.level);
		config.set(effectPath + ".duration", this.duration);
	}

	// Give, Remove
	// ====================================================================================================================
	public void give(Player player){
		// Levels 0 and 1 both become amplifier 0, and level 3 becomes amplifier 2. The duration is
		// passed unchanged to PotionEffect, which counts it in ticks.
		player.addPotionEffect(new PotionEffect(this.type, this.duration, this.level == 0 ? this.level : this.level - 1));
	}

	public void remove(Player player)
	{
		// Removes any active effect of this type, whatever level or duration it was given with.
		if(player.hasPotionEffect(this.type))
		{
			player.removePotionEffect(this.type);
		}
	}

	// Clone
	// ====================================================================================================================
	@Override
	public PotionEffectSettings clone()
	{
		return new PotionEffectSettings(this.id, this.type, this.level, this.duration);
	}
}
