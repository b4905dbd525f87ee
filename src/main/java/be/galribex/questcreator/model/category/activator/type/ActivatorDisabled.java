/*
 * Defines the DISABLED activator, whose start-cause list holds PLUGIN alone, so it leaves out
 * AUTO_START, the command causes and the interaction causes.
 */
package be.galribex.questcreator.model.category.activator.type;

import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.model.category.activator.Activator;
import be.galribex.questcreator.model.category.activator.ActivatorType;
import be.galribex.questcreator.model.util.StartCause;

public class ActivatorDisabled extends Activator {

    public ActivatorDisabled(String id) {
        super(id, ActivatorType.DISABLED, Utils.asList(
            StartCause.PLUGIN
        ));
    }
}
