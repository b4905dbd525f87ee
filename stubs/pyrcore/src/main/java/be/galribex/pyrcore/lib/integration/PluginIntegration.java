// Stand-in for the core library (be.galribex.pyrcore.lib.integration.PluginIntegration), written for this project's build and tests.
package be.galribex.pyrcore.lib.integration;

/**
 * A hook into another plug-in. PyrPlugin.registerPluginIntegration makes it (through a public
 * constructor taking the plug-in's name) when that plug-in is enabled, then calls enable() and
 * reload(); reload() runs again on each reload of the owning plug-in, disable() when it stops.
 */
public abstract class PluginIntegration {

	private final String pluginName;

	public PluginIntegration(String pluginName) {
		this.pluginName = pluginName;
	}

	/**
	 * The name of the hooked plug-in.
	 */
	public String getPluginName() {
		return pluginName;
	}

	public abstract void enable();

	public abstract void disable();

	public abstract void reload();

}
