/*
 * Integer setting. Text such as "2.5", or a number beyond int range, makes Integer.valueOf throw,
 * and get reports that as invalid.
 */
package be.galribex.questcreator.util.loadable;

public class SettingInteger extends AbstractUniqueSetting<Integer> {

	public SettingInteger(String id, String def, boolean mandatory) {
		super(id, def, mandatory, "number");
	}

	@Override
	public Integer parse(String raw) {
		return Integer.valueOf(raw);
	}

}
