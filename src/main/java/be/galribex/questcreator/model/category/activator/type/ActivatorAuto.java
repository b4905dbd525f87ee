/*
 * Defines the AUTO activator, which has no settings of its own and only hands its type and a fixed
 * list of start causes to the Activator superclass.
 */
package be.galribex.questcreator.model.category.activator.type;

import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.model.category.activator.Activator;
import be.galribex.questcreator.model.category.activator.ActivatorType;
import be.galribex.questcreator.model.util.StartCause;

public class ActivatorAuto extends Activator {

    public ActivatorAuto(String id) {
        super(id, ActivatorType.AUTO, Utils.asList(
            StartCause.AUTO_START,
            StartCause.COMMAND, StartCause.COMMAND_ADMIN, StartCause.PLUGIN
        ));
    }
}
