/*
 * Defines the NPC activator, tied to an NPC by numeric id and accepting NPC_INTERACT besides the
 * command and plugin start causes. It registers the same click and particle settings as the block
 * activator, with an integer id in place of a location. displayParticles resolves the NPC through
 * the plugin's Citizens integration, picks an effect from the player's status under NPC_INTERACT
 * and sends it above the NPC.
 */
package be.galribex.questcreator.model.category.activator.type;

import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.pyrcore.lib.versioncompat.particle.ParticleManager;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.integration.citizens.NpcData;
import be.galribex.questcreator.model.category.Category;
import be.galribex.questcreator.model.category.PlayerStatus;
import be.galribex.questcreator.model.category.activator.Activator;
import be.galribex.questcreator.model.category.activator.ActivatorType;
import be.galribex.questcreator.model.util.StartCause;
import be.galribex.questcreator.util.ClickType;
import be.galribex.questcreator.util.loadable.SettingBoolean;
import be.galribex.questcreator.util.loadable.SettingEnum;
import be.galribex.questcreator.util.loadable.SettingInteger;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ActivatorNPC extends Activator {

    public ActivatorNPC(String id) {
        super(id, ActivatorType.NPC, Utils.asList(
            StartCause.NPC_INTERACT,
            StartCause.COMMAND, StartCause.COMMAND_ADMIN, StartCause.PLUGIN
        ));
        // The id defaults to 0 and is read per player when displayParticles looks the NPC up.
        this.registerSetting(new SettingInteger("id", "0", true));
        this.registerSetting(new SettingBoolean("sneak_click_cancel", "false", false));
        this.registerSetting(new SettingBoolean("selection_gui_when_one_quest", "false", false));
        this.registerSetting(new SettingEnum<ClickType>("start_click_type", "RIGHT_CLICK", true, ClickType.class));
        this.registerSetting(new SettingEnum<ParticleManager.Type>("particle_available", null, false, ParticleManager.Type.class));
        this.registerSetting(new SettingEnum<ParticleManager.Type>("particle_progress", null, false, ParticleManager.Type.class));
        this.registerSetting(new SettingEnum<ParticleManager.Type>("particle_cooldown", null, false, ParticleManager.Type.class));
        this.registerSetting(new SettingEnum<ParticleManager.Type>("particle_compleded", null, false, ParticleManager.Type.class));
    }

    public void displayParticles(Category category, Player player) {
    	NpcData npc = QuestCreator.inst().getIntegrationCitizens().getNpc(this.getSettingInteger("id").get(player));
    	Location location = null;
    	// The assignment inside the condition stores the NPC location. An unknown id or an NPC
    	// without a location ends the call, and the npc null check runs first, so getLocation is
    	// never called on null.
    	if (npc == null || (location = npc.getLocation()) == null) return;
    	PlayerStatus status = category.getStatusFor(player, StartCause.NPC_INTERACT);
    	ParticleManager.Type effect = null;
    	// Same priority as the block activator: available, then in progress, then cooldown,
    	// otherwise the completed setting.
    	if (!status.getAvailable().isEmpty()) effect = this.getSettingEnum("particle_available", ParticleManager.Type.class).get(player);
    	else if (!status.getInProgress().isEmpty()) effect = this.getSettingEnum("particle_progress", ParticleManager.Type.class).get(player);
    	else if (!status.getInCooldown().isEmpty()) effect = this.getSettingEnum("particle_cooldown", ParticleManager.Type.class).get(player);
    	else effect = this.getSettingEnum("particle_compleded", ParticleManager.Type.class).get(player);
    	// The effect is sent two blocks above the NPC location, e.g. an NPC at y 64 gets particles
    	// at y 66; clone leaves the NPC's Location object unmoved.
    	if (effect != null) ParticleManager.INSTANCE.send(effect, location.clone().add(0, 2, 0), 0f, 1, player);
    }
}
