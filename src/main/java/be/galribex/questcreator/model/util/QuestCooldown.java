/*
 * Pairs a cooldown mode with an integer setting. Each mode reports through requireSetting whether
 * that setting is used. The one-argument constructor sets the setting to zero.
 */
package be.galribex.questcreator.model.util;

public class QuestCooldown
{
	public static enum Type
	{
		DISABLED(false),
		ENABLED(true),
		ENABLED_SUCCESS(true);

		private boolean setting;

		private Type(boolean setting) { this.setting = setting; }
		public boolean requireSetting() { return this.setting; }
	}

	private Type type;
	private int setting;

	public QuestCooldown(Type type) { this(type, 0); }
	public QuestCooldown(Type type, int setting) { this.type = type; this.setting = setting; }

	public Type getType() { return this.type; }
	public void setType(Type type) { this.type = type; }
	public int getSetting() { return this.setting; }
	public void setSetting(int setting) { this.setting = setting; }
}
