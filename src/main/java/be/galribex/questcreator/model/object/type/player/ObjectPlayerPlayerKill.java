/*
 * Counts player kills for a quest objective: on each PlayerDeathEvent, progressInner checks that
 * the killer is a user of the quest, that the victim died inside the configured location, and,
 * when a victim name is set, that it matches, then adds one toward the goal. The optional victim
 * name and the required amount are loaded from and saved to YAML and edited through two GUI icons.
 * initialize turns the amount into the progress goal.
 */
package be.galribex.questcreator.model.object.type.player;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.item.EditorGUIItemText;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractEventQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;

public class ObjectPlayerPlayerKill extends AbstractEventQuestObject<PlayerDeathEvent>{

	public ObjectPlayerPlayerKill(String id) {
		super(id, ObjectType.PLAYER_PLAYER_KILL, PlayerDeathEvent.class);
	}

	/**
	 * Victim name filter; null accepts any victim, and it only becomes non-null when the config
	 * has the key or the editor sets it.
	 */
	String playerName = null;
	int amount = 1;
	
	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result){
		super.loadSettings(config, path, loadGoto, result);
		if(config.contains(path + ".player_name")) {
			this.playerName = config.getString(path + ".player_name", null);
			// An empty name is flagged as an error rather than treated as no filter.
			if(this.playerName.isEmpty()) result.setError("player name is invalid");
		}
		this.amount = config.getInt(path + ".amount", 1);
		// An amount below 1 is flagged but loading continues.
		if(this.amount < 1) result.setError("amount must be at least 1");
		if(!this.getLocationSetting().isValid()) result.setError("could not find what location parameters you need, maybe you specified too many settings");
	}
	
	@Override
	public void saveSettings(YMLConfiguration config, String path){
		super.saveSettings(config, path);
		config.set(path + ".player_name", this.playerName);
		config.set(path + ".amount", this.amount);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot){
		int nslot = slot;
		// Icons go in slot+1 and slot+2, e.g. slot 3 puts the name at 4 and the amount at 5, and 5
		// is returned.
		gui.setRegularItem(new EditorGUIItemText("player_name", this.playerName, true, ++nslot, Mat.PAPER,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMPLAYERNAME, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){

			@Override
			public void onSelect(Player clicker, String val) {
				ObjectPlayerPlayerKill.this.playerName = val;
				model.saveToDisk();
			}});

		gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1, Double.MAX_VALUE, false, ++nslot, Mat.CHEST,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){

			@Override
			public void onSelect(Player clicker, double val) {
				// The double from the editor is truncated to an int before saving the model.
				ObjectPlayerPlayerKill.this.amount = (int) val;
				model.saveToDisk();
			}});

		return nslot;
	}
	
	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress){
		progress.setGoal(this.amount);
	}
	
	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, PlayerDeathEvent event, Player player) {
		Player dead = event.getEntity();
		// The killer, not the dying player, has to be one of the quest's users; deaths with no
		// killing player never count.
		if(dead.getKiller() != null && quest.isUser(new PCUser(dead.getKiller()))) {
			// The location is tested at the victim's position.
			if(this.getLocationSetting().isValid(player, event.getEntity().getLocation())) {
				// Name comparison is exact and case-sensitive, so a filter of Ab does not match
				// ab.
				if(this.playerName == null || dead.getName().equals(this.playerName)) {
					progress.alterCurrent(1);
					return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
				} else return Result.NONE;
			} else return Result.NONE;
		} else return Result.NONE;
	}
}
