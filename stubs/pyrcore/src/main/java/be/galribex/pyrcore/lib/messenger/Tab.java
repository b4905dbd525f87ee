// Stand-in for the core library (be.galribex.pyrcore.lib.messenger.Tab), written for this project's build and tests.
package be.galribex.pyrcore.lib.messenger;

import java.util.List;

import org.bukkit.entity.Player;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.util.Utils;

/**
 * The header and footer of the players' tab list.
 */
public class Tab {

	private String header = null;
	private String footer = null;

	public Tab() {
	}

	/**
	 * Reads path.header and path.footer.
	 */
	public Tab(YMLConfiguration config, String path) {
		header = config.getString(path + ".header", null);
		footer = config.getString(path + ".footer", null);
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	/**
	 * Sets it for the players, placeholders replaced and colours translated (a null part empty).
	 */
	public void send(List<Player> players, Object[] replacers) {
		Replacer replacer = new Replacer(replacers);
		String shownHeader = header == null ? "" : Utils.format(replacer.apply(header));
		String shownFooter = footer == null ? "" : Utils.format(replacer.apply(footer));
		for (Player player : players) player.setPlayerListHeaderFooter(shownHeader, shownFooter);
	}

}
