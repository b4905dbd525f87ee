/*
 * Keeps a registry of activator types in the model manager, keyed by upper-cased id, and builds
 * activators from it. Each built-in constant registers itself while this class is initialized, so
 * the model manager must be reachable then; NPC and WORLDGUARD_REGION also name a plugin that must
 * be enabled. load creates the concrete class reflectively, then loads it from the configuration
 * when one is given.
 */
package be.galribex.questcreator.model.category.activator;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.model.category.activator.type.ActivatorAuto;
import be.galribex.questcreator.model.category.activator.type.ActivatorBlock;
import be.galribex.questcreator.model.category.activator.type.ActivatorDaily;
import be.galribex.questcreator.model.category.activator.type.ActivatorDelay;
import be.galribex.questcreator.model.category.activator.type.ActivatorDisabled;
import be.galribex.questcreator.model.category.activator.type.ActivatorEnabled;
import be.galribex.questcreator.model.category.activator.type.ActivatorFirstConnect;
import be.galribex.questcreator.model.category.activator.type.ActivatorNPC;
import be.galribex.questcreator.model.category.activator.type.ActivatorWGRegion;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.lang.reflect.Constructor;
import java.util.List;

public final class ActivatorType {

	// Enregistrement
	public static final ActivatorType AUTO = registerType("AUTO", ActivatorAuto.class);
	public static final ActivatorType BLOCK = registerType("BLOCK", ActivatorBlock.class);
	public static final ActivatorType DAILY = registerType("DAILY", ActivatorDaily.class);
	public static final ActivatorType DELAY = registerType("DELAY", ActivatorDelay.class);
	public static final ActivatorType DISABLED = registerType("DISABLED", ActivatorDisabled.class);
	public static final ActivatorType ENABLED = registerType("ENABLED", ActivatorEnabled.class);
	public static final ActivatorType FIRST_CONNECT = registerType("FIRST_CONNECT", ActivatorFirstConnect.class);
	public static final ActivatorType NPC = registerType("NPC", ActivatorNPC.class, "Citizens");
	public static final ActivatorType WORLDGUARD_REGION = registerType("WORLDGUARD_REGION", ActivatorWGRegion.class, "WorldGuard");

	public static ActivatorType registerType(String id, Class<? extends Activator> activatorClass, String...requiredPlugins) {
		// Upper-casing here and in getType and unregister makes ids case-insensitive: registering
		// 'block' and looking up 'Block' both use the key BLOCK.
		id = id.toUpperCase();
		ActivatorType type = new ActivatorType(id, activatorClass, requiredPlugins);
		QuestCreator.inst().getModelManager().getActivatorTypes().put(id, type);
		return type;
	}

	// Lecture
	public static ActivatorType getType(String id) {
		// Returns null for an id with no registered type, which Activator.load reports as an
		// invalid type.
		return QuestCreator.inst().getModelManager().getActivatorTypes().get(id.toUpperCase());
	}

	// Lecture
	public static List<ActivatorType> getTypes() {
		return Utils.asList(QuestCreator.inst().getModelManager().getActivatorTypes().values());
	}

	// Objet

	private String id;
	private Class<? extends Activator> activatorClass;
	private boolean canTakeAfterCompletion;
	private List<String> requiredPlugins;

	private ActivatorType(String id, Class<? extends Activator> activatorClass, String...requiredPlugins) {
		this.id = id;
		this.activatorClass = activatorClass;
		// Called without plugin names the array is empty, giving an empty list, so the type needs
		// no plugin.
		this.requiredPlugins = requiredPlugins == null ? Utils.emptyList() : Utils.asList(requiredPlugins);
	}

	@Override
	public boolean equals(Object obj) {
		if (Utils.instanceOf(obj, ActivatorType.class) && this.getId().equalsIgnoreCase(((ActivatorType) obj).getId())) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		return getId();
	}

	public String getId() { return id; }
	public Class<? extends Activator> getActivatorClass() { return activatorClass; }
	public boolean canTakeAfterCompletion() { return canTakeAfterCompletion; }
	public List<String> getRequiredPlugins() { return requiredPlugins; }

	public ActivatorType unregister() {
		// Removes the registry entry so getType no longer finds this id, and returns null instead
		// of this type.
		QuestCreator.inst().getModelManager().getActivatorTypes().remove(this.id.toUpperCase());
		return null;
	}

	public LoadResult<Activator> load(String id) {
		// Builds an activator with no configuration, so it is constructed but never loaded, and
		// its load result is returned as is.
		return this.load(id, null, null);
	}

	public LoadResult<Activator> load(String id, YMLConfiguration config, String configPath) {

		// Verifier que les plugins necessaires sont actives
		for (String requiredPlugin : getRequiredPlugins()) {
			// The first plugin that is not enabled ends loading with an error naming it, and no
			// instance is created.
			if (!Utils.isPluginEnabled(requiredPlugin)) {
				return new LoadResult<Activator>().setError("activator type '" + getId() + "' requires plugin '" + requiredPlugin + "' to be enabled");
			}
		}

		// On tente d'instancier la condition
		try {
			// The concrete class needs a public constructor taking only the id; without it
			// getConstructor throws and the catch below turns that into an error result.
			Constructor<? extends Activator> constructor = getActivatorClass().getConstructor(String.class);
			Activator activator = constructor.newInstance(id);
			if (config != null) {
				activator.getLoadResult().setConfigErrorPrefix(config.getFile().getName());
			}
			// Loading needs both a configuration and a path; with only a configuration the
			// activator gets the file-name prefix but keeps its constructed state.
			if (config != null && configPath != null) {
				activator.load(config, configPath);
			}
			return activator.getLoadResult();

		} catch (Throwable exception) {
			// Any Throwable from construction or loading, not only reflection errors, is printed
			// and returned as a generic error result.
			exception.printStackTrace();
			return new LoadResult<Activator>().setError("an unknown error occured while trying to instanciate condition " + getActivatorClass().getSimpleName() + " (see above)");
		}
	}

}
