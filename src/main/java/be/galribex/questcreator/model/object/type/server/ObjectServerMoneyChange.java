/*
 * Changes the money balance of online quest members through the core plugin's Vault integration by
 * adding, setting or taking a configured amount, then completes. The operation, amount and
 * leader-only flag are loaded from and saved to the YAML configuration, and three GUI items can
 * edit them, each saving the model on change. progressInner applies the operation once to every
 * selected player and finishes in a single pass.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.PyrCore;
import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemBoolean;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.model.util.QuestUserRole;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import org.bukkit.entity.Player;

public class ObjectServerMoneyChange extends AbstractTimerQuestObject
{
	/**
	 * How the amount is applied: ADD credits it, SET moves the balance to exactly that value, and
	 * TAKE debits it.
	 */
	public static enum Operation { ADD, SET, TAKE }
	
	public ObjectServerMoneyChange(String id) {
		super(id, ObjectType.SERVER_MONEY_CHANGE);
	}
	
	Operation operation;
	double amount;
	boolean leaderOnly;
	
	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		if(config.contains(path+".operation")) {
			// An unrecognised operation name yields null, which is then reported as a load error
			// quoting the raw value.
			this.operation = Utils.valueOfOrNull(Operation.class, config.getString(path+".operation", null));
			if(this.operation == null) result.setError("unknown operation '"+config.getString(path+".operation", null)+"'");
		} else result.setError("missing setting 'operation'");
		this.amount = config.getDouble(path+".amount", 1);
		// Zero or negative amounts are rejected except for SET, where for example 0 empties the
		// balance.
		if(this.amount <= 0 && !Operation.SET.equals(this.operation)) result.setError("amount must be greater than 0 for this operation");
		this.leaderOnly = config.getBoolean(path+".leader_only", false);
	}
	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path+".amount", this.amount);
		// A null operation is stored as null rather than failing on toString.
		config.set(path+".operation", this.operation == null ? null : this.operation.toString());
		config.set(path+".leader_only", this.leaderOnly);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// The operation item offers every Operation constant; selecting one stores it and saves
		// the model to disk.
		gui.setRegularItem(new EditorGUIItemEnum<Operation>("operation", this.operation, Utils.asList(Operation.values()), ++slot, Mat.ACTIVATOR_RAIL, QCLocale.GUI_QUESTCREATOR_EDITORITEMOPERATION, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			public void onSelect(Player player, ValueEnum<Operation> value) {
				ObjectServerMoneyChange.this.operation = value.getValue();
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			public void onSelect(Player player, double value) {
				ObjectServerMoneyChange.this.amount = (int) value;
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemBoolean("leader_only", this.leaderOnly, ++slot, Mat.BAKED_POTATO, QCLocale.GUI_QUESTCREATOR_EDITORITEMLEADERONLY, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			public void onSelect(Player player, boolean value) {
				ObjectServerMoneyChange.this.leaderOnly = value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		
	}

	@Override
	protected QObject.Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		// With leaderOnly the role filter holds just LEADER; otherwise an empty role list is
		// passed to getOnlineUsers, and the resulting users are mapped to their online players.
		for(Player pl : PCUser.getOnlinePlayers(quest.getOnlineUsers(this.leaderOnly ? Utils.asList(QuestUserRole.LEADER) : Utils.emptyList(QuestUserRole.class)))) {
			if(this.operation.equals(Operation.ADD)) {
				// Each balance call is guarded because the Vault integration may be absent, in
				// which case nothing is changed.
				if(PyrCore.inst().getVaultIntegration() != null) {
					PyrCore.inst().getVaultIntegration().add(pl, this.amount);
				}
			} else if(this.operation.equals(Operation.SET)) {
				// SET works by difference: a balance of 30 with amount 100 adds 70, a balance of
				// 150 takes 50, and an equal balance is left alone; without Vault the balance
				// counts as 0, but no change is made.
				double current = PyrCore.inst().getVaultIntegration() == null ? 0d : PyrCore.inst().getVaultIntegration().get(pl);
				if(current < this.amount) {
					if(PyrCore.inst().getVaultIntegration() != null) {
						PyrCore.inst().getVaultIntegration().add(pl, this.amount - current);
					}
				}
				else if(current > this.amount) {
					if(PyrCore.inst().getVaultIntegration() != null) {
						PyrCore.inst().getVaultIntegration().take(pl, current - this.amount);
					}
				}
			} else if(this.operation.equals(Operation.TAKE)) {
				double balance = PyrCore.inst().getVaultIntegration() == null ? 0d : PyrCore.inst().getVaultIntegration().get(pl);
				// When the player cannot cover the amount, the whole balance is taken instead and
				// a warning names the player, object, branch, quest and leader; a balance of 20
				// with amount 50 takes 20.
				if(balance < this.amount) {
					if(PyrCore.inst().getVaultIntegration() != null) {
						PyrCore.inst().getVaultIntegration().take(pl, balance);
					}
					QuestCreator.inst().warning("Player "+pl.getName()+" hasn't enough money so only took "+Utils.round(balance)+" for object "+this.getId()+" of branch "+(activeBranch == null ? null : activeBranch.getBranchId())+" in quest "+quest.getModelId()+" (leader "+quest.getLeader().getOfflinePlayer().getName()+")");
				} else {
					if(PyrCore.inst().getVaultIntegration() != null) {
						PyrCore.inst().getVaultIntegration().take(pl, this.amount);
					}
				}
			}
		}
		// The object completes after one pass, however many players were affected.
		progress.setCurrent(1);
		return Result.COMPLETE;
	}
}
