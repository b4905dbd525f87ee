package be.galribex.questcreator;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Logger;

/**
 * Runs one life of a server as a new server process would: a public static method of a test class,
 * in a fresh copy of every class of the test classpath. A restart within the same classes can't
 * stand for a real one: the plug-in's type registries (ObjectType, ActivatorType, ConditionType)
 * are filled by static initialisers into the first plug-in instance only.
 */
final class ServerProcess {

	private ServerProcess() {
	}

	/** Runs testClass.method(args) in fresh classes and returns its result; what it throws is thrown. */
	static Object run(Class<?> testClass, String method, String... args) throws Throwable {
		List<URL> urls = new ArrayList<URL>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			urls.add(new File(entry).toURI().toURL());
		}
		Thread thread = Thread.currentThread();
		ClassLoader previous = thread.getContextClassLoader();
		// the JDK's classes only come from the parent
		URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getSystemClassLoader().getParent());
		// the stand-in server finds the plug-ins through this loader
		thread.setContextClassLoader(loader);
		try {
			Class<?>[] types = new Class<?>[args.length];
			Arrays.fill(types, String.class);
			return loader.loadClass(testClass.getName()).getMethod(method, types).invoke(null, (Object[]) args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		} finally {
			thread.setContextClassLoader(previous);
			// the JVM-wide server logger keeps the handler that life added
			Logger logger = Logger.getLogger("Minecraft");
			for (Handler handler : logger.getHandlers()) {
				if (handler.getClass().getClassLoader() == loader) logger.removeHandler(handler);
			}
			loader.close();
		}
	}
}
