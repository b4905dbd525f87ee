/*
 * Defines the WORLDGUARD_REGION activator, which accepts AUTO_START plus the command and plugin
 * start causes and names a region by world and region name.
 */
package be.galribex.questcreator.model.category.activator.type;

import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.model.category.activator.Activator;
import be.galribex.questcreator.model.category.activator.ActivatorType;
import be.galribex.questcreator.model.util.StartCause;
import be.galribex.questcreator.util.loadable.SettingString;
import be.galribex.questcreator.util.loadable.SettingWorld;

public class ActivatorWGRegion extends Activator {

    public ActivatorWGRegion(String id) {
        super(id, ActivatorType.WORLDGUARD_REGION, Utils.asList(
            StartCause.AUTO_START,
            StartCause.COMMAND, StartCause.COMMAND_ADMIN, StartCause.PLUGIN
        ));
        // Both settings default to null and are registered with the same true flag, so neither has
        // a fallback value.
        this.registerSetting(new SettingWorld("world", null, true));
        this.registerSetting(new SettingString("region", null, true));
    }
}
