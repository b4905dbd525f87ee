/*
 * Keeps quest models and categories in maps keyed by lowercase id and rebuilds both from disk when
 * reloadConfig runs. The reload clears the maps, walks the quests folder recursively so every .yml
 * file is parsed into a Model by loadModel, and then reads each entry of categories.yml into a
 * Category. loadModel fills a Model setting by setting and records problems in a LoadResult
 * instead of aborting. So a model with errors is still registered, marked as not loaded
 * successfully. The getters return the live maps, so callers see later reloads and their own
 * edits.
 */
package be.galribex.questcreator.model;

import be.galribex.pyrcore.lib.Perm;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.gui.ItemData;
import be.galribex.pyrcore.lib.util.ServerVersion;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.model.category.Category;
import be.galribex.questcreator.model.category.activator.ActivatorType;
import be.galribex.questcreator.model.condition.Condition;
import be.galribex.questcreator.model.condition.ConditionType;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.model.object.type.ObjectGroup;
import be.galribex.questcreator.model.util.QuestCooldown;
import be.galribex.questcreator.model.util.QuestSaving;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelManager {

	private Map<String, ObjectType> questObjectTypes = new HashMap<>();
	private Map<String, ConditionType> conditionTypes = new HashMap<>();
	private Map<String, ActivatorType> activatorTypes = new HashMap<>();
	private Map<String, Model> models = new HashMap<>();
	private Map<String, Category> categories = new HashMap<>();

	public ModelManager() {}

	/**
	 * Models are cleared and loaded before categories are read. The categories.yml configuration
	 * is built with its default resource name, and each category is stored even when its load
	 * result logs an error; the success line is only skipped.
	 */
	public void reloadConfig() {
		models.clear();
		categories.clear();

		this.loadModels(new File(QuestCreator.inst().getDataFolder() + "/quests/"));

		YMLConfiguration config = new YMLConfiguration(QuestCreator.inst(), new File(QuestCreator.inst().getDataFolder() + "/categories.yml"), "categories.yml", true, true);
		for (String id : config.getKeysForSection("categories", false)) {
			Category category = new Category(id);
			category.load(config, "categories." + id);
			if (!category.getLoadResult().logError()) {
				QuestCreator.inst().success("Loaded category " + id);
			}
			categories.put(id.toLowerCase(), category);
		}
	}

	public Map<String, Category> getCategories() {
		return this.categories;
	}

	public Category getCategory(String id) {
		// Lookup lowercases the id to match the keys written by reloadConfig and loadModel; a null
		// id gives null rather than throwing.
		return id == null ? null : this.categories.get(id.toLowerCase());
	}

	public Map<String, Model> getModels() {
		return this.models;
	}

	public Model getModel(String id) {
		return id == null ? null : this.models.get(id.toLowerCase());
	}

	/**
	 * Linear scan over all models comparing display names with formatting stripped and case
	 * ignored; the first match in the map's iteration order wins, and null means no model matched.
	 */
	public Model getModelByName(String name) {
		if (name == null) return null;
		name = Utils.unformat(name);
		for (Model model : this.models.values()) {
			if (Utils.unformat(model.getDisplayName()).equalsIgnoreCase(name)) {
				return model;
			}
		}
		return null;
	}

	@Deprecated
	public Map<String, ObjectType> getQuestObjectTypes() {
		return this.questObjectTypes;
	}

	@Deprecated
	public Map<String, ConditionType> getConditionTypes() {
		return this.conditionTypes;
	}

	@Deprecated
	public Map<String, ActivatorType> getActivatorTypes() {
		return this.activatorTypes;
	}

	/**
	 * Returns how many model files loaded with no error; files that loaded with errors are
	 * registered but not counted.
	 */
	public int loadModels(File file) {
		return this.loadModels(file, 0);
	}
	/**
	 * The running count is passed down and returned so the recursion over subfolders adds up one
	 * total. Anything that is neither a directory nor an existing .yml file leaves the count
	 * unchanged.
	 */
	private int loadModels(File file, int loaded) {
		if (file == null) {
			return 0;
		} else if (file.isDirectory()) {
			for (File f : file.listFiles()) {
				loaded = this.loadModels(f, loaded);
			}
			return loaded;
		} else if (file.exists() && file.isFile() && file.getName().toLowerCase().endsWith(".yml")) {
			// Throwable is caught per file so one broken file is logged with its stack trace and
			// the walk goes on with the remaining files.
			try {
				LoadResult<Model> r = this.loadModel(file);
				if (r.getError() == null) {
					QuestCreator.inst().success("Loaded quest model " + Utils.getFileNameWithoutExtension(file));
					loaded++;
				} else {
					QuestCreator.inst().warning("Loaded quest model " + Utils.getFileNameWithoutExtension(file) + " but found at least one error that prevented some parts to load (so there might be more problems)");
					QuestCreator.inst().error(r.getError());
				}
			} catch (Throwable t) {
				QuestCreator.inst().error("Could not load quest model from file " + file.getPath() + " :");
				t.printStackTrace();
			}
		}
		return loaded;
	}

	/**
	 * Builds one Model from a YAML file whose lowercased base name becomes the id. Every problem
	 * found calls setError on the same result while loading continues. Only a rejected server
	 * version returns early, and in that case the model is neither built nor stored.
	 */
	private LoadResult<Model> loadModel(File file) {
		//quest id
		String id = Utils.getFileNameWithoutExtension(file).toLowerCase();

		//load config
		YMLConfiguration config = new YMLConfiguration(QuestCreator.inst(), file, null, false, true);

		//server version
		if (config.contains("server_versions")) {
			// server_versions is a comma-separated list that must contain the current server
			// version string exactly; otherwise the file is skipped with an error.
			List<String> versions = Utils.split(",", config.getString("server_versions", null), false);
			if (!versions.contains(ServerVersion.CURRENT.toString())) {
				LoadResult<Model> r = new LoadResult<>(file.getName());
				return r.setError("version isn't allowed");
			}
		}

		//create quest model
		Model model = new Model(id, file);
		// The result holds the model from the start, so callers get it back even when errors are
		// recorded below.
		LoadResult<Model> result = new LoadResult<>(file.getName());
		result.setResult(model);

		//name
		if (config.contains("name")) {
			model.setDisplayName(config.getStringFormatted("name", null));
		} else {
			result.setError("missing required setting 'name'");
		}

		//description
		if (config.contains("description")) {
			model.setDescription(config.getListFormatted("description", null));
		} else {
			result.setError("missing required setting 'description'");
		}

		//max concurrent instances
		if (config.containsInt("max_concurrent_instances")) {
			// Integer settings are applied only when containsInt accepts them; otherwise the model
			// keeps its own default and the fallback passed to getInt is not used.
			model.setMaxConcurrentInstances(config.getInt("max_concurrent_instances", 1));
		}

		//max concurrent instances queue
		if (config.contains("max_concurrent_instances_queue")) {
			model.setMaxConcurrentInstancesQueue(config.getBoolean("max_concurrent_instances_queue", true));
		}

		//min players
		if (config.containsInt("min_players")) {
			model.setMinPlayers(config.getInt("min_players", 1));
		}

		//max players
		if (config.containsInt("max_players")) {
			model.setMaxPlayers(config.getInt("max_players", 1));
		}

		//players range fix
		if (model.getMinPlayers() < 1) model.setMinPlayers(1);
		// Clamps the player range after both values are read: min below 1 becomes 1, and a
		// positive max under min is raised to min. Example: min 3, max 2 gives max 3. A max of 0
		// or less is left unchanged.
		if (model.getMaxPlayers() > 0 && model.getMaxPlayers() < model.getMinPlayers()) model.setMaxPlayers(model.getMinPlayers());

		//max completions
		if (config.containsInt("max_completions")) {
			model.setMaxCompletions(config.getInt("max_completions", 1));
		}

		//time limit
		if (config.containsInt("time_limit")) {
			model.setTimeLimit(config.getInt("time_limit", -1));
		}

		//cooldown
		if (config.contains("cooldown")) {
			// cooldown is a space-separated value: a QuestCooldown.Type name, then a whole-number
			// delay when that type requires one. Example: a requiring type with "30" gives delay
			// 30, while a type without that requirement gets 0 and any extra words are ignored.
			List<String> cooldown = Utils.split(" ", config.getString("cooldown", null), false);
			QuestCooldown.Type type = Utils.valueOfOrNull(QuestCooldown.Type.class, cooldown.get(0));
			if (type == null) {
				result.setError("unknown cooldown type '" + cooldown.get(0) + "'");
			} else if (type.requireSetting() && (cooldown.size() <= 1 || !Utils.isInteger(cooldown.get(1)))) {
				result.setError("cooldown type '" + cooldown.get(0) + "' requires a valid number parameter to specify the delay");
			} else {
				model.setCooldown(new QuestCooldown(type, type.requireSetting() ? Integer.parseInt(cooldown.get(1)) : 0));
			}
		}

		//actionbar
		if (config.contains("actionbar")) {
			model.setActionbar(config.getStringFormatted("actionbar", null));
		}

		//send status message
		if (config.contains("send_status_message")) {
			model.setSendStatusMessage(config.getBoolean("send_status_message", true));
		}

		//send objective update message
		if (config.contains("send_objective_update_message")) {
			model.setSendObjectUpdateMessage(config.getBoolean("send_objective_update_message", true));
		}

		//restricted worlds
		if (config.contains("restricted_worlds")) {
			model.setRestrictedWorlds(config.getList("restricted_worlds", null));
		}

		//permission
		if (config.contains("permission")) {
			model.setPermission(new Perm(null, config.getString("permission", null)));
		}

		//gps
		if (config.contains("gps_enable")) {
			model.setGpsEnable(config.getBoolean("gps_enable", false));
		}

		//dynmap marker
		if (config.contains("dynmap_marker")) {
			model.setDynmapMarkerLocation(config.getLocationWXYZ("dynmap_marker", null));
		}

		//saving
		if (config.contains("saving")) {
			// An unrecognised saving value reports the raw configured text in the error and leaves
			// the model's saving mode untouched.
			QuestSaving saving = config.getEnumValue("saving", QuestSaving.class, (String) null);
			if (saving == null)  {
				result.setError("saving method '" + config.getString("saving", null) + "' is invalid");
			} else {
				model.setSaving(saving);
			}
		}

		//gui item available
		if (config.contains("gui.item_available")) {
			// Each GUI item is given a key made from its slot name and the model id, and it is
			// applied only when the parsed item reports itself valid. Invalid items are dropped
			// without recording an error.
			ItemData item = config.getItem("gui.item_available", "item_available_" + id, null);
			if (item.isValid()) {
				model.setItemAvailable(item);
			}
		}

		//gui item progress
		if (config.contains("gui.item_progress")) {
			ItemData item = config.getItem("gui.item_progress", "item_progress_" + id, null);
			if (item.isValid()) {
				model.setItemProgress(item);
			}
		}

		//gui item cooldown
		if (config.contains("gui.item_cooldown")) {
			ItemData item = config.getItem("gui.item_cooldown", "item_cooldown_" + id, null);
			if (item.isValid()) {
				model.setItemCooldown(item);
			}
		}

		//gui item completed
		if (config.contains("gui.item_completed")) {
			ItemData item = config.getItem("gui.item_completed", "item_completed_" + id, null);
			if (item.isValid()) {
				model.setItemCompleted(item);
			}
		}

		//gui item unavailable
		if (config.contains("gui.item_unavailable")) {
			ItemData item = config.getItem("gui.item_unavailable", "item_unavailable_" + id, null);
			if (item.isValid()) {
				model.setItemUnavailable(item);
			}
		}

		//start conditions
		List<LoadResult<Condition>> results = Condition.loadConditionList(config, Utils.addBeforeAll(config.getKeysForSection("start_conditions", false), "start_conditions."));
		if (results != null) for (LoadResult<Condition> r : results) {
			if (r.getResult() != null) {
				model.setStartCondition(r.getResult());
			}
			if (r.getError() != null) {
				result.setError("(start conditions) " + r.getError());
			}
		}

		//branches
		for (String branchId : config.getKeysForSection("branches", false)) {
			//branch data
			String name = config.getString("branches." + branchId + ".name", null);
			// auto_start defaults to true and mandatory to false. starts_at is required, and when
			// it is missing the start id stays null and the start-object check below also fails.
			boolean autoStart = config.getBoolean("branches." + branchId + ".auto_start", true);
			boolean mandatory = config.getBoolean("branches." + branchId + ".mandatory", false);
			String startObjectId = null;
			if (config.contains("branches." + branchId + ".starts_at")) {
				startObjectId = config.getString("branches." + branchId + ".starts_at", null);
			} else {
				result.setError("(branch " + branchId + ") missing setting 'starts_at'");
			}

			//create and set branch
			Branch branch = new Branch(branchId, name, autoStart, mandatory, startObjectId);
			// The branch is stored in the model before its objects load, so a branch whose objects
			// all fail is still present but empty.
			model.getBranches().put(branchId, branch);

			//objects
			for (String objectId : config.getKeysForSection("branches." + branchId + ".objects", false)) {
				//load quest objects from this branch
				LoadResult<QObject> r = QObject.loadObject(objectId, true, config, "branches." + branchId + ".objects." + objectId);
				// An object that parsed but also reported an error is still added to the branch.
				if (r.getResult() != null) {
					branch.setObject(r.getResult());
				}
				if (r.getError() != null) {
					result.setError("(branch " + branchId + ", object '" + objectId + "') " + r.getError());
				}
			}

			//start object exists?
			if (!branch.getObjects().containsKey(startObjectId)) {
				result.setError("(branch " + branchId + ") start object '" + startObjectId + "' doesn't exist");
			}

			//goto object exists?
			if ( result.getError() == null ) {
				for (QObject object : branch.getObjects().values()) {
					if (object.getGoto() != null) {
						if (object.getGoto().getType().equals(Goto.Type.OBJECT) && !branch.getObjects().containsKey(object.getGoto().getSetting())) {
							result.setError("goto object '" + object.getGoto().getSetting() + "' set for object '" + object.getId() + "' doesn't exist");
							// Stops at the first dangling goto, so further bad references in this
							// branch are not reported.
							break;
						}
					}
				}
			}

			//group objects exists?
			if ( result.getError() == null ) {
				for (QObject object : branch.getObjects().values()) {
					if (object instanceof ObjectGroup) {
						for (String objectGroupElementId : ((ObjectGroup) object).getObjectsIds()) {
							if (!branch.getObjects().containsKey(objectGroupElementId)) {
								result.setError("group element object '" + objectGroupElementId + "' doesn't exist");
								// This break only leaves the current group's element loop; other
								// groups in the branch are still checked while no error is
								// recorded.
								break;
							}
						}
					}
				}

			}

		}

		//success objects
		for (String objectId : config.getKeysForSection("success_objects", false)) {
			LoadResult<QObject> r = QObject.loadObject(objectId, false, config, "success_objects." + objectId);
			// Success, fail and cancel objects are loaded with false as the second argument to
			// loadObject, unlike branch objects. A player-run type is rejected and skipped by
			// continue, so it is never stored and its own load error is not reported.
			if (r.getResult() != null && r.getResult().getType().isPlayerRunObject()) {
				result.setError("(success object '" + objectId + "') object type " + r.getResult().getType().toString() + " isn't allowed");
				continue;
			}
			if (r.getResult() != null) {
				model.getSuccessObjects().put(r.getResult().getId(), r.getResult());
			}
			if (r.getError() != null) {
				result.setError("(success object '" + objectId + "') " + r.getError());
			}
		}

		//fail objects
		for (String objectId : config.getKeysForSection("fail_objects", false)) {
			LoadResult<QObject> r = QObject.loadObject(objectId, false, config, "fail_objects." + objectId);
			if (r.getResult() != null && r.getResult().getType().isPlayerRunObject()) {
				result.setError("(fail object '" + objectId + "') object type " + r.getResult().getType().toString() + " isn't allowed");
				continue;
			}
			if (r.getResult() != null) {
				model.getFailObjects().put(r.getResult().getId(), r.getResult());
			}
			if (r.getError() != null) {
				result.setError("(fail object '" + objectId + "') " + r.getError());
			}
		}

		//cancel objects
		for (String objectId : config.getKeysForSection("cancel_objects", false)) {
			LoadResult<QObject> r = QObject.loadObject(objectId, false, config, "cancel_objects." + objectId);
			if (r.getResult() != null && r.getResult().getType().isPlayerRunObject()) {
				result.setError("(cancel object '" + objectId + "') object type " + r.getResult().getType().toString() + " isn't allowed");
				continue;
			}
			if (r.getResult() != null) {
				model.getCancelObjects().put(r.getResult().getId(), r.getResult());
			}
			if (r.getError() != null) {
				result.setError("(cancel object '" + objectId + "') " + r.getError());
			}
		}

		// A model counts as loaded successfully when the result's error is null or empty. It is
		// stored under its id either way, replacing any earlier model with the same file name.
		model.setLoadedSuccessfully(result.getError() == null || result.getError().isEmpty());
		this.models.put(id, model);
		return result;
	}

}
