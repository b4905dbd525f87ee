// Stand-in for the core library (be.galribex.pyrcore.lib.messenger.Title), written for this project's build and tests.
package be.galribex.pyrcore.lib.messenger;

import java.util.List;

import org.bukkit.entity.Player;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.util.Utils;

/**
 * A title and subtitle with their timings in ticks (fade in, duration, fade out).
 */
public class Title {

	private String title = null;
	private String subtitle = null;
	private int fadeIn = 10;
	private int duration = 70;
	private int fadeOut = 20;

	public Title() {
	}

	/**
	 * Reads path.title, path.subtitle, path.fade_in, path.duration and path.fade_out.
	 */
	public Title(YMLConfiguration config, String path) {
		title = config.getString(path + ".title", null);
		subtitle = config.getString(path + ".subtitle", null);
		fadeIn = config.getInt(path + ".fade_in", fadeIn);
		duration = config.getInt(path + ".duration", duration);
		fadeOut = config.getInt(path + ".fade_out", fadeOut);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getFadeIn() {
		return fadeIn;
	}

	public void setFadeIn(int fadeIn) {
		this.fadeIn = fadeIn;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getFadeOut() {
		return fadeOut;
	}

	public void setFadeOut(int fadeOut) {
		this.fadeOut = fadeOut;
	}

	/**
	 * Shows it to the players, placeholders replaced and colours translated.
	 */
	public void send(List<Player> players, Object[] replacers) {
		Replacer replacer = new Replacer(replacers);
		String shownTitle = Utils.format(replacer.apply(title));
		String shownSubtitle = Utils.format(replacer.apply(subtitle));
		for (Player player : players) player.sendTitle(shownTitle, shownSubtitle, fadeIn, duration, fadeOut);
	}

}
