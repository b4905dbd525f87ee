/*
 * Boolean setting. Boolean.valueOf gives true only for "true" in any case and false otherwise, and
 * it never throws.
 */
package be.galribex.questcreator.util.loadable;

public class SettingBoolean extends AbstractUniqueSetting<Boolean> {

	public SettingBoolean(String id, String def, boolean mandatory) {
		super(id, def, mandatory, "boolean");
	}

	@Override
	public Boolean parse(String raw) {
		return Boolean.valueOf(raw);
	}

}
