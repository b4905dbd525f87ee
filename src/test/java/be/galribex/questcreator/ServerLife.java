package be.galribex.questcreator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import standin.server.StandinServer;

/**
 * One life of the stand-in server in a child JVM, for tests that need a restart: the plug-in's type registries live
 * in static fields, so a real restart is a new JVM. Two lives in the same folder are a restart.
 */
public class ServerLife {

	/**
	 * Starts a server in folder in a child JVM, runs step (a public class with a public no-argument constructor) once
	 * the plug-ins are enabled, stops the server, and returns what the child printed. A step that throws fails the
	 * calling test with that output.
	 */
	public static String run(File folder, Class<? extends Runnable> step) throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), ServerLife.class.getName(), folder.getPath(), step.getName())
				.redirectErrorStream(true).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = process.getInputStream();
		byte[] buffer = new byte[8192];
		for (int read; (read = in.read(buffer)) != -1;) {
			out.write(buffer, 0, read);
		}
		String output = new String(out.toByteArray(), StandardCharsets.UTF_8);
		if (process.waitFor() != 0) {
			throw new AssertionError("server life " + step.getSimpleName() + " failed:\n" + output);
		}
		return output;
	}

	public static void main(String[] args) throws Exception {
		StandinServer server = StandinServer.start(new File(args[0]), true);
		int code = 0;
		try {
			((Runnable) Class.forName(args[1]).getDeclaredConstructor().newInstance()).run();
		} catch (Throwable throwable) {
			throwable.printStackTrace(System.out);
			code = 1;
		} finally {
			server.stop();
		}
		System.exit(code);
	}
}
