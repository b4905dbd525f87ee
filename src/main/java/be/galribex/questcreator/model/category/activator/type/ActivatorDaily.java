/*
 * Defines the DAILY activator, which accepts AUTO_START plus the command and plugin start causes
 * and registers a single integer setting.
 */
package be.galribex.questcreator.model.category.activator.type;

import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.model.category.activator.Activator;
import be.galribex.questcreator.model.category.activator.ActivatorType;
import be.galribex.questcreator.model.util.StartCause;
import be.galribex.questcreator.util.loadable.SettingInteger;

public class ActivatorDaily extends Activator {

    public ActivatorDaily(String id) {
        super(id, ActivatorType.DAILY, Utils.asList(
        	StartCause.AUTO_START, 
        	StartCause.COMMAND, StartCause.COMMAND_ADMIN, StartCause.PLUGIN
        ));
        // hour_of_day is registered with the string default "0", which SettingInteger holds as an
        // integer setting.
        this.registerSetting(new SettingInteger("hour_of_day", "0", false));
    }
}
