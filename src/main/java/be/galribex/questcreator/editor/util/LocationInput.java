package be.galribex.questcreator.editor.util;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Waits for a player's next location. Put in QuestCreator.getLocationInputs(); the listeners
 * remove it and hand it the player's own location when sneaking, or the clicked block's location.
 */
public interface LocationInput {

	public void onChoose(Player player, Location value);

}
