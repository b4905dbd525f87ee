/*
 * Text-list setting that returns the filled list unchanged, or the default list as it is when
 * nothing was loaded.
 */
package be.galribex.questcreator.util.loadable;

import java.util.List;

public class SettingStringList extends AbstractListSetting<List<String>> {

	public SettingStringList(String id, List<String> def, boolean mandatory) {
		super(id, def, mandatory, "text list");
	}

	@Override
	public List<String> parse(List<String> raw) {
		return raw;
	}

}
