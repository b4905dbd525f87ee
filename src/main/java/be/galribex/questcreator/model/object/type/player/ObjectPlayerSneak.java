/*
 * Counts how many whole seconds the players of a quest keep sneaking inside the configured
 * location, and sets the quest's goal to the configured time. A sneak toggle on a valid spot adds
 * the quest to a shared list. One repeating timer per object instance checks every quest on that
 * list once a second. The timer adds one second while every online player of the quest is sneaking
 * on a valid spot. If any player fails the check, it resets progress to zero and drops the quest
 * until the next valid toggle.
 */
package be.galribex.questcreator.model.object.type.player;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractEventQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class ObjectPlayerSneak extends AbstractEventQuestObject<PlayerToggleSneakEvent> {

	// -------------------------------------------------------------------------------------------
	// Settings
	// -------------------------------------------------------------------------------------------

	int time;

	public ObjectPlayerSneak(String id) {
		super(id, ObjectType.PLAYER_SNEAK, PlayerToggleSneakEvent.class);
	}

	// -------------------------------------------------------------------------------------------
	// Loading
	// -------------------------------------------------------------------------------------------

	@Override
	public void loadSettings(YMLConfiguration config, String root, boolean loadGoto, LoadResult<QObject> ret) {
		super.loadSettings(config, root, loadGoto, ret);
		// A missing key gives 1. A value below 1 records an error, but loading carries on so the
		// location check below can report its own error too.
		this.time = config.getInt(root + ".time", 1);
		if(this.time < 1) {
			ret.setError("time must be at least 1");
		}
		if(!this.getLocationSetting().isValid()) {
			ret.setError("could not find what location parameters you need, maybe you specified too many settings");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String root) {
		super.saveSettings(config, root);
		config.set(root + ".time", this.time);
	}

	// -------------------------------------------------------------------------------------------
	// Editor
	// -------------------------------------------------------------------------------------------

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int i) {
		// Number editor with a lower bound of 1. The chosen double is truncated to an int, so 2.7
		// becomes 2, and the whole model is written to disk right away.
		gui.setRegularItem(new EditorGUIItemNumber("time", this.time, 1, Double.MAX_VALUE, false, ++i,
				Mat.CLOCK, QCLocale.GUI_QUESTCREATOR_EDITORITEMTIMESECONDS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {

			@Override
			public void onSelect(Player player, double newValue) {
				ObjectPlayerSneak.this.time = (int) newValue;
				model.saveToDisk();
			}
		});
		return i;
	}

	// -------------------------------------------------------------------------------------------
	// Use
	// -------------------------------------------------------------------------------------------

	private transient BukkitTask currentTask = null;

	private transient List<Quest> currentQuests = new ArrayList<>(); // Active quests where a player started sneaking on a valid spot

	@Override
	public void initialize(Quest quest, BranchProgression branch, ObjectProgression progress) {
		// With time 5, the goal is 5, reached after five consecutive ticks where everyone is still
		// sneaking.
		progress.setGoal(this.time);
		if(this.currentTask == null) {
			// every second, advance the quests whose online players are all still sneaking on a valid spot, reset the others
			this.currentTask = new BukkitRunnable() {
				@Override
				public void run() {
					// Loops over the list built by Utils.asList rather than over currentQuests
					// itself, since the body removes quests from currentQuests.
					for(Quest quest : Utils.asList(ObjectPlayerSneak.this.currentQuests)) {
						final Iterator<Player> it = PCUser.getOnlinePlayers(quest.getOnlineUsers()).iterator();
						// Starts true, so a quest with no online players passes the check and
						// still gains a second.
						boolean allOk = true;
						while(it.hasNext()) {
							final Player pl = it.next();
							if(!pl.isSneaking() || !ObjectPlayerSneak.this.getLocationSetting().isValid(pl, pl.getLocation())) {
								allOk = false;
								break;
							}
						}
						// each quest's own branch (this object's branch id is the same in every quest)
						final ObjectProgression progress = quest.getCurrentBranch(branch.getBranchId()).getObjectProgression(ObjectPlayerSneak.this.getId());
						if(progress == null) {
							// the branch moved past this object: the quest leaves the timer
							ObjectPlayerSneak.this.currentQuests.remove(quest);
						} else if(!allOk) {
							// Losing the stance wipes all earlier seconds, not just the current
							// one; the quest only rejoins through progressInner on a later sneak
							// toggle.
							progress.setCurrent(0);
							ObjectPlayerSneak.this.currentQuests.remove(quest);
						} else {
							// One per tick; the list check in progressInner keeps a quest from
							// being counted twice in the same tick.
							progress.alterCurrent(1);
						}
					}
				}
			}.runTaskTimer(QuestCreator.inst(), 20L, 20L);
		}
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression branch, ObjectProgression progress, PlayerToggleSneakEvent event, Player player) {
		// Only the sneaking player's own spot is checked here; whether they are actually sneaking
		// is left to the timer.
		if(this.getLocationSetting().isValid(player, player.getLocation())) {
			if(!this.currentQuests.contains(quest)) {
				this.currentQuests.add(quest);
			}
			// Progress is not changed here. The result reflects what the timer has counted so far,
			// so COMPLETE is returned on a toggle event once the timer has filled the goal.
			return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
		} else {
			return Result.NONE;
		}
	}

}
