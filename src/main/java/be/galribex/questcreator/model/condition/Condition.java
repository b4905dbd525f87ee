/*
 * Base type for conditions. Each subclass checks a single player and can take something from them,
 * while this class adds the group forms, shared settings and YAML loading. loadConditionList turns
 * config paths into ids and calls loadCondition, which resolves the type by name and lets
 * ConditionType instantiate the subclass and run loadSettings. saveSettings writes the type id
 * back under the same path, so a later load can resolve it again.
 */
package be.galribex.questcreator.model.condition;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.questcreator.editor.item.EditorGUIItemCondition;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;

public abstract class Condition implements Comparable<Condition>
{
	private String id;
	private ConditionType type;
	/**
	 * These defaults match the fallbacks loadSettings uses, so a condition built without config
	 * behaves like one loaded with these keys absent.
	 */
	private boolean checkLeaderOnly = true;
	private boolean takeAfterCompletion = false;
	private Text errorText = null;
	
	public Condition(String id, ConditionType type)
	{
		this.id = id;
		this.type = type;
	}

	// -------------------------------------------------------------------------------------------
	// Setters & Getters

	public String getId(){ return this.id; }
	public void setId(String id){ this.id = id; }
	public ConditionType getType(){ return this.type; }
	public boolean isCheckLeaderOnly(){ return this.checkLeaderOnly; }
	public void setCheckLeaderOnly(boolean checkLeaderOnly){ this.checkLeaderOnly = checkLeaderOnly; }
	public boolean isTakeAfterCompletion(){ return this.takeAfterCompletion; }
	public void setTakeAfterCompletion(boolean takeAfterCompletion){ this.takeAfterCompletion = takeAfterCompletion; }
	public Text getErrorText(){ return this.errorText; }
	public void setErrorText(Text errorText){ this.errorText = errorText; }
	
	// -------------------------------------------------------------------------------------------
	// Utils

	public void loadSettings(YMLConfiguration config, String path, LoadResult<Condition> result)
	{
		this.checkLeaderOnly = config.getBoolean(path + ".check_leader_only", true);
		this.takeAfterCompletion = config.getBoolean(path + ".take_after_completion", false);
		// error_message is read only when present; otherwise errorText keeps its current value,
		// which is null for a fresh condition.
		if(config.contains(path + ".error_message"))
		{
			List<String> errorMessage = config.getList(path + ".error_message", null);
			this.errorText = new Text(new Object[]{"en_US", errorMessage});
		}
	}

	public void saveSettings(YMLConfiguration config, String path)
	{
		// Clearing the whole section first drops keys left over from an earlier save.
		config.set(path, null);
		config.set(path + ".type", this.type.toString());
		config.set(path + ".check_leader_only", this.checkLeaderOnly);
		// false is written as null so the key is left out, matching the false fallback on load.
		config.set(path + ".take_after_completion", this.takeAfterCompletion ? true : null);
		config.set(path + ".error_message", this.errorText == null ? null : this.errorText.getLines());
	}
	
	public abstract int addEditorIcons(EditorGUIItemCondition item, EditorGUI gui, int index);

	public abstract boolean isValid(Player player);

	/**
	 * Every player must pass; the loop stops at the first failure, and an empty collection yields
	 * true.
	 */
	public boolean isValid(Collection<? extends Player> players)
	{
		for(Player player : players)
		{
			if(!this.isValid(player)) return false;
		}
		return true;
	}

	public abstract void take(Player player);

	public void take(Collection<? extends Player> players)
	{
		for(Player player : players)
		{
			this.take(player);
		}
	}

	@Override
	public int compareTo(Condition other)
	{
		// Orders by id ignoring case, so 'Alpha' sorts before 'beta'.
		return this.id.compareToIgnoreCase(other.id);
	}

	// -------------------------------------------------------------------------------------------
	// Static

	public static LoadResult<Condition> loadCondition(String id, YMLConfiguration config, String path)
	{
		ConditionType type = null;
		// A missing type key and an unknown type name both produce an error result instead of an
		// exception.
		if(config.contains(path + ".type"))
		{
			type = ConditionType.getType(config.getString(path + ".type", null));
			if(type == null)
			{
				return new LoadResult<Condition>("condition " + id).setError("unknown condition type '" + config.getString(path + ".type", null) + "'");
			}
			return type.createNew(id, config, path);
		}
		else
		{
			return new LoadResult<Condition>("condition " + id).setError("missing setting 'type'");
		}
	}

	public static List<LoadResult<Condition>> loadConditionList(YMLConfiguration config, List<String> conditionsPaths)
	{
		List<LoadResult<Condition>> results = new ArrayList<LoadResult<Condition>>();
		for(String conditionPath : conditionsPaths)
		{
			// The id is the last path segment, so 'conditions.c1' gives 'c1'. For a path with no
			// dot, lastIndexOf returns -1, idIndex becomes 0 and the whole path is kept.
			int idIndex = conditionPath.lastIndexOf(".") + 1;
			String conditionId = idIndex < 0 ? conditionPath : conditionPath.substring(idIndex);
			LoadResult<Condition> result = loadCondition(conditionId, config, conditionPath);
			if(result.getError() != null)
			{
				// Failed results get the condition id prefixed to their message and are still
				// added, so the list has one entry per input path.
				result.setError("(condition " + conditionId + ") " + result.getError(), true);
			}
			results.add(result);
		}
		return results;
	}
}
