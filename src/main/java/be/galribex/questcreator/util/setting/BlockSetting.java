/*
 * Holds a block type and an amount. It reads both from YAML, sending errors to a LoadResult, and
 * writes them back. It also tests blocks against the type, places the type, and adds editor GUI
 * items whose selections update the fields and save the owning model to disk.
 */
package be.galribex.questcreator.util.setting;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockSetting {

	Mat type = null;
	int amount = 1;
	
	public BlockSetting(Mat type, int amount) {
		this.type = type;
		this.amount = amount;
	}
	
	public BlockSetting() {
	}
	
	public Mat getType() {
		return type;
	}

	public void setType(Mat type) {
		this.type = type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void loadSettings(YMLConfiguration config, String path, LoadResult<?> result) {

		// A type the config cannot resolve leaves type null, and the error reports the raw text.
		if(config.contains(path+".block.type")) {
			type = config.getMat(path+".block.type", 0, null);
			if (type == null) { 
				result.setError("(block setting) unknown type " + config.getString(path+".block.type", null));
			}
		}

		if(config.contains(path+".block.amount")) {
			amount = config.getInt(path+".block.amount", 1);
			// An amount below 1 is still stored; only the error flags it.
			if(amount < 1) {
				result.setError("(block setting) amount must be at least 1");
			}
		}
	}

	public void saveSettings(YMLConfiguration config, String path) {
		config.set(path+".type", type == null ? null : type.toString());
		config.set(path+".amount", amount > 0 ? amount : null);
	}

	public boolean isValid() {
		if (type == null) { 
			return false;
		}
		return true;
	}

	public boolean isValid(Block block) {
		// A missing or air type accepts any block, even null.
		if (type == null || type.isAir()) {
			return true;
		}
		// && binds before ||, so a matching crop fails only when it is not fully grown. Other
		// matching blocks pass.
		if (block == null || !type.isMat(block) || Utils.isCrops(block) && !Utils.isFullyGrown(block)) {
			return false;
		}
		return true;
	}
	
	public void set(Block block) {
		if (type != null) {
			type.setBlock(block);
		}
	}
	
	/**
	 * Slots are pre-incremented, so the icons go right after the given slot, and the last used
	 * slot is returned for the caller to continue from. Example: with slot 4 and selectAmount
	 * true, the type icon goes to 5, the amount icon to 6, and 6 is returned.
	 */
	public int addEditorIcons(Model model, EditorGUI gui, boolean selectAmount, int slot) {
		
		Mat mat = type;
		List list = Utils.asList(Mat.values());
		gui.setRegularItem(new EditorGUIItemEnum<Mat>("item_type", mat, list, ++slot, Mat.DIRT,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMBLOCKTYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override public void onSelect(Player player, ValueEnum<Mat> value) {
				BlockSetting.this.type = value.getValue();
				model.saveToDisk();
			}
		});
		if(selectAmount) {
			gui.setRegularItem(new EditorGUIItemNumber("item_amount", amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST,
					QCLocale.GUI_QUESTCREATOR_EDITORITEMBLOCKAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
				@Override public void onSelect(Player player, double value) {
					// The editor allows values from 1 up to Double.MAX_VALUE. The int cast caps
					// anything above Integer.MAX_VALUE at that limit.
					BlockSetting.this.amount = (int) value;
					model.saveToDisk();
				}
			});
		}
		return slot;
	
	}
}
