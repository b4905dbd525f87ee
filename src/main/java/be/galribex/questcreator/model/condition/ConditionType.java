/*
 * Registry of condition kinds. Each ConditionType pairs an uppercase id with a Condition subclass,
 * a take-after-completion flag, a minimum server version and required plugins, and is stored in
 * the model manager's condition-type map. The static constants register the built-in kinds when
 * the class initializes, so QuestCreator.inst() and its model manager must exist by then. getType
 * looks kinds up by name, and createNew checks version and plugins, builds the subclass by
 * reflection through its String constructor and lets it load its settings.
 */
package be.galribex.questcreator.model.condition;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.util.ServerVersion;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.model.condition.type.ConditionItem;
import be.galribex.questcreator.model.condition.type.ConditionMoney;
import be.galribex.questcreator.model.condition.type.ConditionPermission;
import be.galribex.questcreator.model.condition.type.ConditionQuestCompleted;
import be.galribex.questcreator.model.condition.type.ConditionQuestCompletedTime;
import be.galribex.questcreator.model.condition.type.ConditionQuestWentthroughObject;
import be.galribex.questcreator.model.condition.type.ConditionVariable;
import be.galribex.questcreator.model.condition.type.ConditionXpLevel;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.lang.reflect.Constructor;
import java.util.List;

public final class ConditionType
{
	/**
	 * The boolean is canTakeAfterCompletion. These registrations give no required plugins and take
	 * the UNSUPPORTED required version from the shorter overload.
	 */
	public static final ConditionType ITEM                  = ConditionType.registerType("ITEM"                ,ConditionItem.class                ,true);
	public static final ConditionType MONEY                 = ConditionType.registerType("MONEY"               ,ConditionMoney.class               ,true);
	public static final ConditionType PERMISSION            = ConditionType.registerType("PERMISSION"          ,ConditionPermission.class          ,false);
	public static final ConditionType QUEST_COMPLETED       = ConditionType.registerType("QUEST_COMPLETED"     ,ConditionQuestCompleted.class      ,true);
	public static final ConditionType QUEST_COMPLETED_TIME  = ConditionType.registerType("QUEST_COMPLETED_TIME",ConditionQuestCompletedTime.class  ,true);
	public static final ConditionType QUEST_WENTTHROUGH_OBJECT  = ConditionType.registerType("QUEST_WENTTHROUGH_OBJECT",ConditionQuestWentthroughObject.class  ,false);
	public static final ConditionType VARIABLE  = ConditionType.registerType("VARIABLE",ConditionVariable.class  ,false);
	public static final ConditionType XP_LEVEL             = ConditionType.registerType("XP_LEVEL"            ,ConditionXpLevel.class             ,true);

	private String id;
	private Class<? extends Condition> conditionClass;
	private boolean canTakeAfterCompletion;
	private ServerVersion requiredVersion;
	private List<String> requiredPlugins;

	public static ConditionType registerType(String id, Class<? extends Condition> conditionClass, boolean canTakeAfterCompletion, String... requiredPlugins)
	{
		return registerType(id, conditionClass, canTakeAfterCompletion, ServerVersion.UNSUPPORTED, requiredPlugins);
	}

	public static ConditionType registerType(String id, Class<? extends Condition> conditionClass, boolean canTakeAfterCompletion, ServerVersion requiredVersion, String... requiredPlugins)
	{
		// Uppercasing the key lets getType and unregister, which uppercase too, find 'item' and
		// 'ITEM' alike.
		id = id.toUpperCase();
		ConditionType type = new ConditionType(id, conditionClass, canTakeAfterCompletion, requiredVersion, requiredPlugins);
		QuestCreator.inst().getModelManager().getConditionTypes().put(id, type);
		return type;
	}

	public static ConditionType getType(String id)
	{
		// Returns null for an unregistered name, which loadCondition turns into an 'unknown
		// condition type' error.
		return QuestCreator.inst().getModelManager().getConditionTypes().get(id.toUpperCase());
	}

	public static List<ConditionType> getTypes()
	{
		return Utils.asList(QuestCreator.inst().getModelManager().getConditionTypes().values());
	}

	private ConditionType(String id, Class<? extends Condition> conditionClass, boolean canTakeAfterCompletion, String... requiredPlugins)
	{
		this(id, conditionClass, canTakeAfterCompletion, ServerVersion.UNSUPPORTED, requiredPlugins);
	}

	private ConditionType(String id, Class<? extends Condition> conditionClass, boolean canTakeAfterCompletion, ServerVersion requiredVersion, String... requiredPlugins)
	{
		this.id = id;
		this.conditionClass = conditionClass;
		this.canTakeAfterCompletion = canTakeAfterCompletion;
		this.requiredVersion = requiredVersion;
		// A null varargs array becomes an empty list, so createNew can loop over it without a
		// check.
		this.requiredPlugins = requiredPlugins == null ? Utils.emptyList() : Utils.asList(requiredPlugins);
	}

	public String getId()
	{
		return this.id;
	}

	public Class<? extends Condition> getConditionClass()
	{
		return this.conditionClass;
	}

	public boolean canTakeAfterCompletion()
	{
		return this.canTakeAfterCompletion;
	}

	public ServerVersion getRequiredVersion()
	{
		return this.requiredVersion;
	}

	public List<String> getRequiredPlugins()
	{
		return this.requiredPlugins;
	}

	public ConditionType unregister()
	{
		// Removes this kind from the map under its uppercased id; the method always returns null.
		QuestCreator.inst().getModelManager().getConditionTypes().remove(this.id.toUpperCase());
		return null;
	}

	public LoadResult<Condition> createNew(String id)
	{
		// With no config or path, the instance is created with its defaults and loadSettings is
		// skipped.
		return this.createNew(id, null, null);
	}

	public LoadResult<Condition> createNew(String id, YMLConfiguration config, String configPath)
	{
		// The version check runs before the plugin checks, and only the first disabled plugin in
		// list order is reported.
		if(ServerVersion.CURRENT.isLessThan(this.getRequiredVersion()))
		{
			return new LoadResult<Condition>("condition " + id).setError("condition type '" + this.getId() + "' required at least server version " + this.getRequiredVersion().getName() + " (this server is running " + ServerVersion.CURRENT.getName() + ")");
		}
		for(String requiredPlugin : this.getRequiredPlugins())
		{
			if(!Utils.isPluginEnabled(requiredPlugin))
			{
				return new LoadResult<Condition>("condition " + id).setError("condition type '" + this.getId() + "' required plugin " + requiredPlugin + " to be fully enabled");
			}
		}
		try
		{
			// Each Condition subclass needs a public constructor taking only a String id.
			// getConstructor finds public constructors only, and a missing one lands in the catch
			// below.
			Constructor<? extends Condition> constructor = this.getConditionClass().getConstructor(String.class);
			Condition condition = constructor.newInstance(id);
			LoadResult<Condition> result = new LoadResult<Condition>("condition " + id);
			result.setResult(condition);
			if(config != null && configPath != null)
			{
				// loadSettings receives the result that already holds the condition, so whatever
				// it records on it travels back with the condition.
				condition.loadSettings(config, configPath, result);
			}
			return result;
		}
		catch(Throwable exception)
		{
			// Catching Throwable covers reflection failures and anything thrown by the constructor
			// or loadSettings. The stack trace goes to standard error, which the 'see above' in
			// the message points to.
			exception.printStackTrace();
			return new LoadResult<Condition>("condition " + id).setError("an unknown error occured while trying to instanciate condition " + this.getConditionClass().getSimpleName() + " (see above)");
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		if(!Utils.instanceOf(obj, ConditionType.class)) return false;
		// Ids are compared ignoring case, although registered ids are already uppercase.
		if(this.getId().equalsIgnoreCase(((ConditionType) obj).getId()))
		{
			return true;
		}
		return false;
	}

	@Override
	public String toString()
	{
		// Condition.saveSettings writes this string as the type, and getType reads it back on
		// load.
		return this.getId();
	}
}
