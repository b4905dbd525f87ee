/*
 * Decimal setting. Double.valueOf throws on non-numeric text, and get reports that as an invalid
 * setting.
 */
package be.galribex.questcreator.util.loadable;

public class SettingDouble extends AbstractUniqueSetting<Double> {

	public SettingDouble(String id, String def, boolean mandatory) {
		super(id, def, mandatory, "decimal number");
	}

	@Override
	public Double parse(String raw) {
		return Double.valueOf(raw);
	}

}
