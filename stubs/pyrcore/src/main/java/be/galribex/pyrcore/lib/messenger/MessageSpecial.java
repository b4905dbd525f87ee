// Stand-in for the core library (be.galribex.pyrcore.lib.messenger.MessageSpecial), written for this project's build and tests.
package be.galribex.pyrcore.lib.messenger;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * A chat line made of parts that can show a hover text and run a command when clicked. This
 * server's chat has neither hover nor click: each part shows as its text followed by its command
 * in brackets, which the player runs by typing it.
 */
public class MessageSpecial {

	private final List<JComp> parts = new ArrayList<JComp>();

	public JComp newJComp(String text) {
		return new JComp(text);
	}

	/**
	 * Sends the parts built so far as one chat line.
	 */
	public void send(Player player) {
		StringBuilder line = new StringBuilder();
		for (JComp part : parts) {
			line.append(part.text);
			if (part.command != null) line.append(" \u00a78[").append(part.command).append("]");
		}
		player.sendMessage(line.toString());
	}

	/**
	 * One part of the line.
	 */
	public class JComp {

		private final String text;
		private String command = null;

		private JComp(String text) {
			this.text = text;
		}

		/**
		 * The lines shown when the part is hovered: nothing here, as this server's chat has no
		 * hover.
		 */
		public void addHoverText(String[] lines) {
		}

		/**
		 * The command ("/...") run when the part is clicked.
		 */
		public void addCommandExecutor(String command) {
			this.command = command;
		}

		/**
		 * Appends the part to the message.
		 */
		public void build(MessageSpecial message) {
			message.parts.add(this);
		}

	}

}
