// Stand-in server (not Bukkit API): the console command sender, for this project's build and tests.
package standin.server;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;

/** The console: an op with every permission; what it receives is printed and kept in {@link #getMessages()}. */
public class StandinConsole implements ConsoleCommandSender {

	private final List<String> messages = new CopyOnWriteArrayList<String>();

	/** What the console received, one entry per line, colour codes stripped; clear it freely. */
	public List<String> getMessages() {
		return messages;
	}

	@Override
	public void sendMessage(String message) {
		if (message == null) return;
		for (String line : message.split("\n")) {
			line = ChatColor.stripColor(line);
			messages.add(line);
			System.out.println(line);
		}
	}

	@Override
	public void sendMessage(String[] lines) {
		for (String line : lines) sendMessage(line);
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	@Override
	public boolean isOp() {
		return true;
	}

	@Override
	public boolean hasPermission(String name) {
		return true;
	}

	@Override
	public Server getServer() {
		return Bukkit.getServer();
	}
}
