/*
 * Defines the DELAY activator, which accepts AUTO_START plus the command and plugin start causes
 * and registers one integer setting, delay.
 */
package be.galribex.questcreator.model.category.activator.type;

import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.model.category.activator.Activator;
import be.galribex.questcreator.model.category.activator.ActivatorType;
import be.galribex.questcreator.model.util.StartCause;
import be.galribex.questcreator.util.loadable.SettingInteger;

public class ActivatorDelay extends Activator {

    public ActivatorDelay(String id) {
        super(id, ActivatorType.DELAY, Utils.asList(
            StartCause.AUTO_START,
            StartCause.COMMAND, StartCause.COMMAND_ADMIN, StartCause.PLUGIN
        ));
        // The default is passed as the string "0", the same textual form every setting in these
        // classes uses.
        this.registerSetting(new SettingInteger("delay", "0", false));
    }
}
