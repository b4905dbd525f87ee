/*
 * Describes where quest flow goes next, by a type and an optional string setting for the types
 * that take one.
 */
package be.galribex.questcreator.model;

public class Goto {
	
	public static enum Type {
		OBJECT(true),
		BRANCH(true),
		QUEST_SUCCESS(false),
		QUEST_FAIL(false),
		NONE(false);
		
		private boolean setting;
		
		private Type(boolean setting) {
			this.setting = setting;
		}
		
		/**
		 * True only for OBJECT and BRANCH; the constructors do not check it, so any type may carry
		 * a null setting.
		 */
		public boolean requireSetting() {
			return setting;
		}
	}
	
	private Type type;
	private String setting;

	public Goto(Type type) {
		this(type, null);
	}
	
	public Goto(Type type, String setting) {
		this.type = type;
		this.setting = setting;
	}
	
	public Type getType() {
		return type;
	}
	public void setType(Type type) {
		this.type = type;
	}
	
	public String getSetting() {
		return setting;
	}
	public void setSetting(String setting) {
		this.setting = setting;
	}
	
	@Override
	public String toString() {
		// A null type prints as the text null, e.g. Goto{type=null,setting=null}.
		return new StringBuilder("Goto{type=")
				.append(type == null ? "null" : type.toString())
				.append(",setting=").append(setting)
				.append("}")
				.toString();
	}
}
