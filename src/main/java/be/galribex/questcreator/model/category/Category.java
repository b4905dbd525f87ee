/*
 * Groups quest models into a category whose settings are read per player and whose activator comes
 * from the nested activator section. getStatusFor sorts the listed models into in-progress,
 * cooling-down and available buckets for one player, capped by max_concurrent. updateTimer shows
 * the activator's particles to online players.
 */
package be.galribex.questcreator.model.category;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.QCUser;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.category.activator.Activator;
import be.galribex.questcreator.model.category.activator.type.ActivatorBlock;
import be.galribex.questcreator.model.category.activator.type.ActivatorNPC;
import be.galribex.questcreator.model.util.StartCause;
import be.galribex.questcreator.util.loadable.LoadResult;
import be.galribex.questcreator.util.loadable.Loadable;
import be.galribex.questcreator.util.loadable.SettingBoolean;
import be.galribex.questcreator.util.loadable.SettingInteger;
import be.galribex.questcreator.util.loadable.SettingString;
import be.galribex.questcreator.util.loadable.SettingStringList;

import java.util.List;

import org.bukkit.entity.Player;

public class Category extends Loadable<Category> {

	private String id;
	private Activator activator;

	public Category(String id) {
		getLoadResult().setConfigErrorPrefix("categories.yml");
		this.id = id;
		// Each setting is read per player through get(player); max_concurrent defaults to 100, and
		// -1 lifts the cap in getStatusFor.
		registerSetting(new SettingInteger("max_concurrent", "100", true));
		registerSetting(new SettingBoolean("execution_order", "true", true));
		registerSetting(new SettingBoolean("previous_quest_required", "true", true));
		registerSetting(new SettingStringList("quest_list", Utils.emptyList(), true));
		registerSetting(new SettingString("gui_name", "Category GUI", true));
		registerSetting(new SettingBoolean("gui_right_click_start", "true", true));
	}

	@Override
	public void load(YMLConfiguration config, String configRoot) {
		super.load(config, configRoot);
		// The activator is always read from the 'activator' subsection, and its error is copied
		// into this category's load result so it is reported with the category.
		LoadResult<Activator> activatorResult = Activator.load("activator", config, configRoot + ".activator", "");
		this.activator = activatorResult.getResult();
		getLoadResult().setError(activatorResult.getError());
	}

	public String getId() { return id; }
	public Activator getActivator() { return activator; }

	public int countActive(Player player) {
		int count = 0;
		// Counts each current quest of the player whose model id appears in quest_list, ignoring
		// case, so two running quests of the same model count twice.
		for (Quest quest : QuestCreator.inst().getData().getQuests().getElements(new PCUser(player))) {
			if (Utils.containsIgnoreCase(this.getSettingStringList("quest_list").get(player), quest.getModelId())) {
				count += 1;
			}
		}
		return count;
	}

	public PlayerStatus getStatusFor(Player player, StartCause startCause) {
		int maxConcurrent = this.getSettingInteger("max_concurrent").get(player);
		List<String> quests = this.getSettingStringList("quest_list").get(player);
		// Tokens are the slots left under max_concurrent: with 3 and two listed quests running,
		// one token remains for the walk below.
		int tokens = (maxConcurrent == -1 ? Integer.MAX_VALUE : maxConcurrent);
		PlayerStatus status = new PlayerStatus();
		for (Quest quest : QuestCreator.inst().getData().getQuests().getElements(new PCUser(player))) {
			if (Utils.containsIgnoreCase(quests, quest.getModelId())) {
				status.getInProgress().add(quest.getModel());
				tokens -= 1;
			}
		}
		QCUser user = QuestCreator.inst().getData().getUsers().getElement(player);
		// Models are taken in quest_list order, so earlier entries win the remaining tokens, and
		// once tokens reach zero later entries are not examined.
		for (String modelId : quests) {
			if (tokens <= 0) {
				break;
			}
			Model model = QuestCreator.inst().getModelManager().getModel(modelId);
			// Unknown, failed, fully completed or in progress models are skipped without using a token.
			if (model == null
					|| !model.isLoadedSuccessfully()
					|| status.getInProgress().contains(model)
					|| (model.getMaxCompletions() > 0 && user.getQuestHistorySize(modelId) >= model.getMaxCompletions())) {
				continue;
			}
			// A model still on cooldown is reported with its remaining cooldown and still uses a
			// token, so with one token left it fills the category.
			if (!user.isCooldownOver(model.getId())) {
				status.getInCooldown().put(model, user.getRemainingCooldown(model.getId()));
				tokens -= 1;
				continue;
			}
			if (!status.getAvailable().isEmpty() && tokens <= 0) {
				continue;
			}
			// An offline player is not checked against preconditions, so the model is listed as
			// available unchecked; an online player only gets it if the checks pass, and either
			// way a token is spent.
			List<Player> players = (player.isOnline() ? Utils.asList(player.getPlayer()) : null);
			if (players == null
					|| QuestCreator.inst().getQuestManager().checkPreconditions(model, startCause, players.get(0), null, false).isValid()) {
				status.getAvailable().add(model);
			}
			tokens -= 1;
		}
		return status;
	}

	public void updateTimer() {
		// Only NPC activators, when the Citizens integration is present, and block activators
		// display particles; any other activator type does nothing here.
		if (activator instanceof ActivatorNPC && QuestCreator.inst().getIntegrationCitizens() != null) {
			ActivatorNPC activator = (ActivatorNPC) this.activator;
			for (Player pl : Utils.getOnlinePlayers()) {
				activator.displayParticles(this, pl);
			}
		} else if (activator instanceof ActivatorBlock) {
			ActivatorBlock activator = (ActivatorBlock) this.activator;
			for (Player pl : Utils.getOnlinePlayers()) {
				activator.displayParticles(this, pl);
			}
		}
	}

}
