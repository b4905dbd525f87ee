// Stand-in for the Bukkit API (org.bukkit.FireworkEffect), written for this project's build and tests.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An immutable firework burst, made with {@link #builder()}. */
public final class FireworkEffect {

	public enum Type {
		BALL, BALL_LARGE, STAR, BURST, CREEPER
	}

	/** Builds a {@link FireworkEffect}; at least one colour is required. */
	public static final class Builder {
		private Type type = Type.BALL;
		private boolean flicker;
		private boolean trail;
		private final List<Color> colors = new ArrayList<Color>();
		private final List<Color> fadeColors = new ArrayList<Color>();

		Builder() {
		}

		public Builder with(Type type) {
			if (type == null) throw new IllegalArgumentException("Cannot have null type");
			this.type = type;
			return this;
		}

		public Builder flicker(boolean flicker) {
			this.flicker = flicker;
			return this;
		}

		public Builder trail(boolean trail) {
			this.trail = trail;
			return this;
		}

		public Builder withColor(Color color) {
			if (color == null) throw new IllegalArgumentException("Cannot have null color");
			colors.add(color);
			return this;
		}

		public Builder withFade(Color color) {
			if (color == null) throw new IllegalArgumentException("Cannot have null color");
			fadeColors.add(color);
			return this;
		}

		/** @throws IllegalStateException if no colour was given */
		public FireworkEffect build() {
			if (colors.isEmpty()) throw new IllegalStateException("Cannot make FireworkEffect without any color");
			return new FireworkEffect(flicker, trail, colors, fadeColors, type);
		}
	}

	private final boolean flicker;
	private final boolean trail;
	private final List<Color> colors;
	private final List<Color> fadeColors;
	private final Type type;

	private FireworkEffect(boolean flicker, boolean trail, List<Color> colors, List<Color> fadeColors, Type type) {
		this.flicker = flicker;
		this.trail = trail;
		this.colors = Collections.unmodifiableList(new ArrayList<Color>(colors));
		this.fadeColors = Collections.unmodifiableList(new ArrayList<Color>(fadeColors));
		this.type = type;
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FireworkEffect)) return false;
		FireworkEffect e = (FireworkEffect) o;
		return flicker == e.flicker && trail == e.trail && type == e.type && colors.equals(e.colors) && fadeColors.equals(e.fadeColors);
	}

	@Override
	public int hashCode() {
		// The hash formula here is the stub's own, not Bukkit's, so values differ from the real
		// class; equal effects still hash alike.
		return ((type.hashCode() * 31 + colors.hashCode()) * 31 + fadeColors.hashCode()) * 4 + (flicker ? 2 : 0) + (trail ? 1 : 0);
	}
}
