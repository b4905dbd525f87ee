package be.galribex.questcreator.task;

import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.category.Category;

import org.bukkit.scheduler.BukkitRunnable;

public class TaskSecond extends BukkitRunnable {
	@Override
	public void run() {
		// integrations
		if (QuestCreator.inst().getIntegrationCitizens() != null)
			QuestCreator.inst().getIntegrationCitizens().cleanupNpcGoals(false);
		// plugin-related stuff (quest checks, category timers, camera locations)
		QuestCreator.inst().getQuestManager().check(null);
		// Categories whose load reported an error are skipped, so only loaded ones have their
		// timers advanced.
		for (Category category : QuestCreator.inst().getModelManager().getCategories().values()) {
			if (category.getLoadResult().getError() != null)
				continue;
			category.updateTimer();
		}
		for (Quest quest : QuestCreator.inst().getData().getQuests().getAll().values()) {
			quest.updateCameraModeLocations();
		}
	}
}
