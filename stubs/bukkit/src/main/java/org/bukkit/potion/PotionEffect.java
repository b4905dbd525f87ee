// Stand-in for the Bukkit API (org.bukkit.potion.PotionEffect), written for this project's build and tests.
package org.bukkit.potion;

/** An immutable effect: type, duration in ticks, amplifier (0 = level I). */
public class PotionEffect {

	private final PotionEffectType type;
	private final int duration;
	private final int amplifier;
	private final boolean ambient;
	private final boolean particles;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this(type, duration, amplifier, true, true);
	}

	/** @throws IllegalArgumentException if the type is null */
	public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
		if (type == null) throw new IllegalArgumentException("effect type cannot be null");
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
		this.ambient = ambient;
		this.particles = particles;
	}

	public PotionEffectType getType() {
		return type;
	}

	public int getDuration() {
		return duration;
	}

	public int getAmplifier() {
		return amplifier;
	}

	public boolean isAmbient() {
		return ambient;
	}

	public boolean hasParticles() {
		return particles;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PotionEffect)) return false;
		PotionEffect that = (PotionEffect) obj;
		return type.equals(that.type) && duration == that.duration && amplifier == that.amplifier && ambient == that.ambient && particles == that.particles;
	}

	@Override
	public int hashCode() {
		return (((type.hashCode() * 31 + duration) * 31 + amplifier) * 2 + (ambient ? 1 : 0)) * 2 + (particles ? 1 : 0);
	}

	@Override
	public String toString() {
		return type.getName() + (ambient ? ":(" : ":") + duration + "t-x" + amplifier + (ambient ? ")" : "");
	}
}
