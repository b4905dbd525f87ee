/*
 * A quest condition that is met when the player has a configured permission node. The node is read
 * from ".permission" and wrapped in a Perm whose first argument is null, whether it comes from
 * loading or from the editor's text field. take is empty, so meeting this condition consumes
 * nothing.
 */
package be.galribex.questcreator.model.condition.type;

import be.galribex.pyrcore.lib.Perm;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.editor.item.EditorGUIItemCondition;
import be.galribex.questcreator.editor.item.EditorGUIItemText;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.condition.Condition;
import be.galribex.questcreator.model.condition.ConditionType;
import be.galribex.questcreator.util.loadable.LoadResult;

import org.bukkit.entity.Player;

public class ConditionPermission extends Condition {

	private ConditionPermission thisCondition = this;
	private Perm permission;

	public ConditionPermission(String id) {
		super(id, ConditionType.PERMISSION);
	}

	@Override
	public void loadSettings(YMLConfiguration config, String path, LoadResult<Condition> result) {
		super.loadSettings(config, path, result);
		// If the key is absent, an error is recorded and permission stays as it was, null for a
		// new instance, which makes isValid return false.
		if (config.contains(path + ".permission")) {
			String permission = config.getString(path + ".permission", null);
			// An empty string records an error, but a Perm is still built from it on the next
			// line.
			if (permission.isEmpty()) {
				result.setError("permission can't be empty");
			}
			this.permission = new Perm(null, permission);
		} else {
			result.setError("missing setting 'permission'");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		// The node name is written back, or null when no permission is set.
		config.set(path + ".permission", permission == null ? null : permission.getName());
	}

	@Override
	public int addEditorIcons(EditorGUIItemCondition itemCondition, EditorGUI gui, int slot) {
		gui.setRegularItem(new EditorGUIItemText("permission", this.permission == null ? null : this.permission.getName(), false, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMPERMISSION, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, String value) {
				// Each edit replaces the Perm with a new one built from the typed text and then
				// notifies the editor.
				ConditionPermission.this.permission = new Perm(null, value);
				itemCondition.onSelect(player, thisCondition);
			}
		});
		return slot;
	}

	@Override
	public boolean isValid(Player player) {
		// With no permission set, the condition is never met.
		return this.permission == null ? false : this.permission.has(player);
	}

	@Override
	public void take(Player player) {}

}
