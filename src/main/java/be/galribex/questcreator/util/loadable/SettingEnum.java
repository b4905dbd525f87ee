/*
 * Setting for any enum class. The class is kept for parsing, and its simple name, passed through
 * Utils.separateOnCaps, labels error messages.
 */
package be.galribex.questcreator.util.loadable;

import be.galribex.pyrcore.lib.util.Utils;

public class SettingEnum<T extends Enum<T>> extends AbstractUniqueSetting<T> {

	private Class<T> typeClass;

	public SettingEnum(String id, String def, boolean mandatory, Class<T> typeClass) {
		super(id, def, mandatory, Utils.separateOnCaps(typeClass.getSimpleName()));
		this.typeClass = typeClass;
	}

	@Override
	public T parse(String raw) {
		return Utils.valueOfOrNull(typeClass, raw);
	}

}
