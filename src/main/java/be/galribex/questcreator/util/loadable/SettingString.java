/*
 * Text setting whose value is the string after placeholder and variable filling, returned
 * unchanged.
 */
package be.galribex.questcreator.util.loadable;

public class SettingString extends AbstractUniqueSetting<String> {

	public SettingString(String id, String def, boolean mandatory) {
		super(id, def, mandatory, "text");
	}

	@Override
	public String parse(String raw) {
		return raw;
	}

}
