/*
 * Describes a quest object that holds a group mode, either all objects or a single object, and a
 * list of object ids. It carries these between the YML configuration, the editor GUI and callers
 * of its getters. loadSettings fills both fields after the parent class reads its own settings,
 * and saveSettings writes them back under the same keys. Its initialize does nothing and progress
 * returns Result.NONE for every event, so the object reports no progress of its own.
 */
package be.galribex.questcreator.model.object.type;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemTextList;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class ObjectGroup extends QObject {

	// Enums
	public enum Type {
		
		ALL_OBJECTS,
		SINGLE_OBJECT;
		
	}
	
	// -------------------------------------------- //
	// INSTANCE & CONSTRUCTORS
	// -------------------------------------------- //
	
	Type groupType;
	/**
	 * Object ids as read from the comma-separated group_objects setting; the one-argument
	 * constructor starts it from Utils.emptyList().
	 */
	List<String> objectsIds;
	
	public ObjectGroup(String id) {
		this(id, Type.ALL_OBJECTS, Utils.emptyList());
	}
	
	public ObjectGroup(String id, Type groupType, List<String> objectsIds) {
		super(id, ObjectType.GROUP);
		this.groupType = groupType;
		this.objectsIds = objectsIds;
	}
	
	// -------------------------------------------- //
	// IO
	// -------------------------------------------- //

	@Override
	public void loadSettings(YMLConfiguration config, final String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		// A present but unrecognised group_type falls back to ALL_OBJECTS and records an error
		// rather than leaving the field null, so saveSettings can still call toString on it.
		if (config.contains(path + ".group_type")) {
			this.groupType = Utils.valueOfOrNull(Type.class, config.getString(path + ".group_type", null));
			if (this.groupType == null) {
				this.groupType = Type.ALL_OBJECTS;
				result.setError("unknown group type " + config.getString(path + ".group_type", null));
			}
		} else
			this.groupType = Type.ALL_OBJECTS;
		// When group_objects is missing, the ids keep whatever the constructor set, and only an
		// error is recorded.
		if (config.contains(path + ".group_objects")) {
			this.objectsIds = Utils.split(",", config.getString(path + ".group_objects", null), false);
			if (this.objectsIds.isEmpty())
				result.setError("empty setting 'group_objects'");
		} else
			result.setError("missing setting 'group_objects'");
	}
	
	@Override
	public void saveSettings(YMLConfiguration config, final String path) {
		super.saveSettings(config, path);
		// The enum is written as its constant name, which is the string valueOfOrNull is given
		// back on load.
		config.set(path + ".group_type", this.groupType.toString());
		config.set(path + ".group_objects", Utils.asNiceString(this.objectsIds, false));
	}
	
	// -------------------------------------------- //
	// ICONS
	// -------------------------------------------- //
	
	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		Type groupType = this.groupType;
		// Each item takes the next slot by pre-incrementing, so a call with slot 10 places the
		// type item at 11 and the ids item at 12, and returns 12 for the caller to continue from.
		gui.setRegularItem(new EditorGUIItemEnum<ObjectGroup.Type>("group_type", groupType, Utils.asList(ObjectGroup.Type.values()), ++slot, Mat.SIGN, QCLocale.GUI_QUESTCREATOR_EDITORITEMGROUPTYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<ObjectGroup.Type> value) {
				// Selection writes through ObjectGroup.this to the live object and saves the whole
				// model to disk right away, so each change persists without a separate save step.
				ObjectGroup.this.groupType = value.getValue();
				model.saveToDisk();
			}
		});
		List<String> objectsIds = this.objectsIds;
		gui.setRegularItem(new EditorGUIItemTextList("group_objects", objectsIds, ++slot, Mat.LADDER, QCLocale.GUI_QUESTCREATOR_EDITORITEMGROUPOBJECTS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, List<String> value) {
				ObjectGroup.this.objectsIds = value;
				model.saveToDisk();
			}
		});
		return slot;
	}
	
	// -------------------------------------------- //
	// PROGRESS
	// -------------------------------------------- //
	
	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		return;
	}

	@Override
	public Result progress(Quest quest, BranchProgression activeBranch, ObjectProgression progress, Event rawEvent, Player player) {
		return Result.NONE;
	}

	// -------------------------------------------- //
	// GETTERS & SETTERS
	// -------------------------------------------- //

	public Type getGroupType() {
		return groupType;
	}

	public List<String> getObjectsIds() {
		return objectsIds;
	}
	
}
