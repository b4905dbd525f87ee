// Stand-in server (not Bukkit API): the console start of the stand-in server, for this project's build and tests.
package standin.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.plugin.Plugin;

/**
 * {@code java -jar bukkit-1.0.jar [serverFolder]}: starts a server with the jars in serverFolder/plugins (default "."),
 * ticks it in real time (50 ms a tick) and runs the lines typed: {@code join NAME}, {@code quit NAME},
 * {@code op NAME}, {@code as NAME TEXT}, {@code click NAME SLOT [CLICKTYPE]}, {@code stop}; any other line is a console
 * command.
 * Stops on "stop" or at the end of the input.
 */
public final class Main {

	private static final String END = new String("end of input");

	private Main() {
	}

	public static void main(String[] args) throws InterruptedException {
		StandinServer server = StandinServer.start(new File(args.length > 0 ? args[0] : "."), false);
		for (Plugin plugin : server.getPluginManager().getPlugins()) System.out.println("Loaded " + plugin.getName() + " " + plugin.getDescription().getVersion() + (plugin.isEnabled() ? "" : " (disabled)"));
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread("Console reader") {
			@Override
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
					for (String line = in.readLine(); line != null; line = in.readLine()) lines.add(line);
				} catch (IOException e) {
					e.printStackTrace();
				}
				lines.add(END);
			}
		};
		reader.setDaemon(true);
		reader.start();
		long nextTick = System.currentTimeMillis() + 50;
		while (true) {
			String line = lines.poll(Math.max(0, nextTick - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
			if (line == null) {
				server.tick(1);
				nextTick += 50;
				continue;
			}
			if (line == END || line.trim().equals("stop")) break;
			try {
				run(server, line.trim());
			} catch (RuntimeException e) {
				e.printStackTrace(System.out);
			}
		}
		server.stop();
		System.exit(0);
	}

	/** Runs one typed line. */
	private static void run(StandinServer server, String line) {
		String[] words = line.split(" ", 3);
		if (line.isEmpty()) return;
		if (words[0].equals("join") && words.length == 2) server.join(words[1]);
		else if (words[0].equals("quit") && words.length == 2) server.quit(words[1]);
		else if (words[0].equals("op") && words.length == 2) server.getPlayerExact(words[1]).setOp(true);
		else if (words[0].equals("as") && words.length == 3) server.as(words[1], words[2]);
		else if (words[0].equals("click") && words.length >= 3) {
			String[] rest = words[2].split(" ");
			server.click(words[1], Integer.parseInt(rest[0]), rest.length > 1 ? ClickType.valueOf(rest[1].toUpperCase()) : ClickType.LEFT);
		} else server.console(line);
	}
}
