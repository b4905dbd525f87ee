/*
 * A quest condition that is met when the player's balance, read through PyrCore's Vault
 * integration, is at least a set amount, and take withdraws that amount. The amount is stored
 * under ".amount", defaults to 1 and must be positive. The editor offers a single number selector
 * for it.
 */
package be.galribex.questcreator.model.condition.type;

import be.galribex.pyrcore.PyrCore;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.editor.item.EditorGUIItemCondition;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.condition.Condition;
import be.galribex.questcreator.model.condition.ConditionType;
import be.galribex.questcreator.util.loadable.LoadResult;

import org.bukkit.entity.Player;

public class ConditionMoney extends Condition {

	ConditionMoney thisCondition = this;
	double amount;

	public ConditionMoney(String id) {
		super(id, ConditionType.MONEY);
	}

	@Override
	public void loadSettings(YMLConfiguration config, String path, LoadResult<Condition> result) {
		super.loadSettings(config, path, result);
		// A missing key gives 1. A zero or negative value records an error but is still kept in
		// the field.
		this.amount = config.getDouble(path + ".amount", 1);
		if (this.amount <= 0) {
			result.setError("amount has to be greater than 0");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".amount", amount);
	}

	@Override
	public int addEditorIcons(EditorGUIItemCondition itemCondition, EditorGUI gui, int slot) {
		double amount = this.amount;
		// The selector limits input to between 1 and Double.MAX_VALUE and takes the slot after the
		// given one.
		gui.setRegularItem(new EditorGUIItemNumber("amount", amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				ConditionMoney.this.amount = value;
				itemCondition.onSelect(player, thisCondition);
			}
		});
		return slot;
	}

	@Override
	public boolean isValid(Player player) {
		// Without a Vault integration the condition is never met. The comparison is inclusive, so
		// a balance of 50 against an amount of 50 passes.
		return PyrCore.inst().getVaultIntegration() == null ? false : PyrCore.inst().getVaultIntegration().get(player) >= amount;
	}

	@Override
	public void take(Player player) {
		// Without a Vault integration, take does nothing and no money is withdrawn.
		if (PyrCore.inst().getVaultIntegration() != null) {
			PyrCore.inst().getVaultIntegration().take(player, amount);
		}
	}

}
