/*
 * Defines the BLOCK activator, tied to one block location and accepting BLOCK_INTERACT besides the
 * command and plugin start causes. The constructor registers its settings, and displayParticles
 * reads them back per player. It resolves the block location, asks the category for the player's
 * status under BLOCK_INTERACT, and sends one particle effect chosen from that status.
 */
package be.galribex.questcreator.model.category.activator.type;

import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.pyrcore.lib.versioncompat.particle.ParticleManager;
import be.galribex.questcreator.model.category.Category;
import be.galribex.questcreator.model.category.PlayerStatus;
import be.galribex.questcreator.model.category.activator.Activator;
import be.galribex.questcreator.model.category.activator.ActivatorType;
import be.galribex.questcreator.model.util.StartCause;
import be.galribex.questcreator.util.ClickType;
import be.galribex.questcreator.util.loadable.SettingBoolean;
import be.galribex.questcreator.util.loadable.SettingEnum;
import be.galribex.questcreator.util.loadable.SettingLocation;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ActivatorBlock extends Activator {

    public ActivatorBlock(String id) {
        super(id, ActivatorType.BLOCK, Utils.asList(
            StartCause.BLOCK_INTERACT,
            StartCause.COMMAND, StartCause.COMMAND_ADMIN, StartCause.PLUGIN
        ));
        this.registerSetting(new SettingLocation("block", "world,0,0,0", true));
        this.registerSetting(new SettingBoolean("sneak_click_cancel", "false", false));
        this.registerSetting(new SettingBoolean("selection_gui_when_one_quest", "false", false));
        this.registerSetting(new SettingEnum<ClickType>("start_click_type", "RIGHT_CLICK", true, ClickType.class));
        // The four particle settings default to null; when the value read for the player is null,
        // displayParticles sends nothing.
        this.registerSetting(new SettingEnum<ParticleManager.Type>("particle_available", null, false, ParticleManager.Type.class));
        this.registerSetting(new SettingEnum<ParticleManager.Type>("particle_progress", null, false, ParticleManager.Type.class));
        this.registerSetting(new SettingEnum<ParticleManager.Type>("particle_cooldown", null, false, ParticleManager.Type.class));
        this.registerSetting(new SettingEnum<ParticleManager.Type>("particle_compleded", null, false, ParticleManager.Type.class));
    }

    public void displayParticles(Category category, Player player) {
    	Location location = this.getSettingLocation("block").get(player);
    	// A missing location ends the call before the category status is computed.
    	if (location == null) return;
    	PlayerStatus status = category.getStatusFor(player, StartCause.BLOCK_INTERACT);
    	ParticleManager.Type effect = null;
    	// Checks run in a fixed priority: available, then in progress, then cooldown, and the
    	// completed setting only when all three are empty. A status with entries in both available
    	// and in-progress therefore gets particle_available.
    	if (!status.getAvailable().isEmpty()) effect = this.getSettingEnum("particle_available", ParticleManager.Type.class).get(player);
    	else if (!status.getInProgress().isEmpty()) effect = this.getSettingEnum("particle_progress", ParticleManager.Type.class).get(player);
    	else if (!status.getInCooldown().isEmpty()) effect = this.getSettingEnum("particle_cooldown", ParticleManager.Type.class).get(player);
    	else effect = this.getSettingEnum("particle_compleded", ParticleManager.Type.class).get(player);
    	// clone keeps add from moving the Location returned by the setting. The 0.5 offsets put
    	// the effect at the block centre, e.g. block 10,64,-3 gives 10.5,64.5,-2.5.
    	if (effect != null) ParticleManager.INSTANCE.send(effect, location.clone().add(0.5, 0.5, 0.5), 0f, 1, player);
    }
}
