/*
 * Defines the FIRST_CONNECT activator, which has no settings of its own and accepts AUTO_START
 * plus the COMMAND, COMMAND_ADMIN and PLUGIN start causes.
 */
package be.galribex.questcreator.model.category.activator.type;

import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.model.category.activator.Activator;
import be.galribex.questcreator.model.category.activator.ActivatorType;
import be.galribex.questcreator.model.util.StartCause;

public class ActivatorFirstConnect extends Activator {

    public ActivatorFirstConnect(String id) {
        super(id, ActivatorType.FIRST_CONNECT, Utils.asList(
            StartCause.AUTO_START,
            StartCause.COMMAND, StartCause.COMMAND_ADMIN, StartCause.PLUGIN
        ));
    }
}
