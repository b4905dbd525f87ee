// Stand-in for the Bukkit API (org.bukkit.potion.PotionEffect), written for this project's build and tests.
package org.bukkit.potion;

/** An immutable effect: type, duration in ticks, amplifier (0 = level I). */
public class PotionEffect {

	private final PotionEffectType type;
	private final int duration;
	private final int amplifier;

	/** @throws IllegalArgumentException if the type is null */
	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		if (type == null) throw new IllegalArgumentException("effect type cannot be null");
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public PotionEffectType getType() {
		return type;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PotionEffect)) return false;
		PotionEffect that = (PotionEffect) obj;
		return type.equals(that.type) && duration == that.duration && amplifier == that.amplifier;
	}

	@Override
	public int hashCode() {
		return (type.hashCode() * 31 + duration) * 31 + amplifier;
	}

	@Override
	public String toString() {
		return type.getName() + ":" + duration + "t-x" + amplifier;
	}
}
