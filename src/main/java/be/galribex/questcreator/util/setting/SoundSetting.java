/*
 * Holds a sound with a volume and pitch, plays it to one player, a list of players or a location,
 * and describes it through a localized message. loadSettings reads either a section with type,
 * volume and pitch or a bare sound name, reporting problems to the LoadResult. saveSettings always
 * writes the section form.
 */
package be.galribex.questcreator.util.setting;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.pyrcore.lib.versioncompat.sound.Sound;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class SoundSetting {

	private Sound sound;
	private float volume, pitch;

	public SoundSetting() {
		this(Sound.VILLAGER_IDLE, 1, 1);
	}

	public SoundSetting(Sound sound) {
		this(sound, 1, 1);
	}

	public SoundSetting(Sound sound, float volume, float pitch) {
		this.sound = sound;
		this.volume = volume;
		this.pitch = pitch;
	}

	public Sound getSound() {
		return sound;
	}

	public void setSound(Sound sound) {
		this.sound = sound;
	}

	public float getVolume() {
		return volume;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public float getPitch() {
		return pitch;
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	public void play(List<Player> players) {
		sound.play(players, volume, pitch);
	}

	public void play(Player player) {
		sound.play(player, volume, pitch);
	}

	public void play(Location location) {
		sound.play(location, volume, pitch);
	}

	@Override
	public String toString() {
		// Only the first line of the localized message is used, with volume and pitch passed
		// through Utils.round.
		return QCLocale.MISC_QUESTCREATOR_SOUNDDESCRIBE.getLines(
				"{sound}", sound.toString(),
				"{volume}", Utils.round(volume),
				"{pitch}", Utils.round(pitch)
				).get(0);
	}
	
	public void loadSettings(YMLConfiguration config, String path, LoadResult<?> result) {
		if (config.isConfigurationSection(path)) {
			// A missing or unknown type name yields null here; the error is recorded and loading
			// carries on to volume and pitch.
			sound = Utils.valueOfOrNull(Sound.class, config.getString(path + ".type", null));
			if (sound == null)
				result.setError("(sound) invalid sound type '" + config.getString(path + ".type", null));
			
			volume = config.getFloat(path + ".volume", 1);
			// An out-of-range value, such as 12, stays in the field; only an error is recorded.
			// Missing keys default to 1.
			if (volume < 0.1 || volume > 10)
				result.setError("(sound) volume should be between 0.1 and 10");
			
			pitch = config.getFloat(path + ".pitch", 1);
			if (pitch < 0.1 || pitch > 10)
				result.setError("(sound) pitch should be between 0.1 and 10");
		} else {
			// The bare-name form sets only the sound, so volume and pitch keep their current
			// values.
			sound = Utils.valueOfOrNull(Sound.class, config.getString(path, null));
			if (sound == null)
				result.setError("(sound) invalid sound type '" + config.getString(path, null));
		}
	}
	
	public void saveSettings(YMLConfiguration config, String path) {
		// A sound loaded from the bare-name form is written back as a section with type, volume
		// and pitch.
		config.set(path + ".type", sound.toString());
		config.set(path + ".volume", volume);
		config.set(path + ".pitch", pitch);
	}
}
